/*
 * Settings screen for the app lock. It shows ads, opens LockRoundActivity to set or change the
 * password, links to this app's notification settings, and on API 21 and later can prompt for
 * usage-access permission. A toggle stores "passwordIsSet" in default SharedPreferences and starts
 * or stops MyAppLockService to match. A background task finds the launcher entry for com.whatsapp,
 * records it in AppDBHelper as locked, and makes it the only entry in
 * MyAppLockService.locked_list.
 */
package topapps.applock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import top.app.whatspp.lock.LockRoundActivity;

import topapp.lock.foo.whatsapp.support.AdmodoHandler;
import topapp.lock.foo.whatsapp.support.ContactListItem;
import topapp.lock.foo.whatsapp.support.DatabaseAdapter;
import topapp.lock.foo.whatsapp.support.R;
import topapp.lock.foo.whatsapp.support.lastChatGetrSeter;

public class ApplistActivity extends Activity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{
	ArrayList<Pinfo> main_list;
	PowerManager.WakeLock lock;	
	LinearLayout setpass, changepass,notif;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	String Password;
	String tag="main";
	AdmodoHandler adhndler_adrequest;
	String int_id;
	boolean name;
	int theme_no;
	ContactListItem c1;
	lastChatGetrSeter c2;
	Cursor cc;
	ArrayList<String> data;
	AppDBHelper db;
	boolean enableDisable,isAlreadyStart;
	/**
	 * Reset to false on every onResume.
	 */
	static boolean removeCheck;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.applist_activity);
		int_id=getResources().getString(R.string.main_int_id);
		adhndler_adrequest=new AdmodoHandler(int_id,this,this);
		adhndler_adrequest.requestIntrestial_handler(this);
		adhndler_adrequest.show_banner();
		db=new AppDBHelper(this);
		new DatabaseAdapter(getApplicationContext());
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit = prefs.edit();
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		edit = prefs.edit();	
		setpass=(LinearLayout)findViewById(R.id.passlin);		
		changepass=(LinearLayout)findViewById(R.id.changepasslin);
		ImageView img_privacy=(ImageView)findViewById(R.id.privacy);
		img_privacy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent privacy=new Intent(ApplistActivity.this, PrivacyPloicy.class);
				startActivity(privacy);
				
			}
		});
		notif = (LinearLayout) findViewById(R.id.notiflin);
		// Forwards the stored sound, vibration and hide preferences, using defaults when they are
		// unset, and marks the launch as a password change before finishing this screen.
		changepass.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				adhndler_adrequest.showInterstitial();
				Intent it=new Intent(getApplicationContext(), LockRoundActivity.class);
				it.putExtra("isAnswered",false);
				it.putExtra("doOpenAct",false);
				it.putExtra("s_flag",prefs.getBoolean("sound_chap", true));
				it.putExtra("vib_flag",prefs.getBoolean("vib_chap", false));
				it.putExtra("hide_flag", prefs.getBoolean("hide_chap", false));
				it.putExtra("isfromchange_pass",true);
				edit.commit();
				startActivity(it);					
				finish();
			}

		});
		setpass.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				adhndler_adrequest.showInterstitial();
				// Password is read at the end of onCreate. onCreate returns before any click is
				// delivered, so the value is set by then. An empty string means no password exists
				// yet.
				if(Password.equals("")){
					
					Intent it=new Intent(getApplicationContext(),LockRoundActivity.class);
					it.putExtra("doOpenAct",true);
					it.putExtra("isPhoto", false);
					startActivity(it);				
					overridePendingTransition(0,0);
					finish();         		
				}else{
					Toast.makeText(getApplicationContext(),"Password alredy Set",2000).show();
				}

			}

		});
		notif.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Opens the system notification settings for this package by explicit component
				// name, passing the package and uid as extras.
				intent.setClassName("com.android.settings", "com.android.settings.Settings$AppNotificationSettingsActivity");
				intent.putExtra("app_package", getPackageName());
				intent.putExtra("dilip", true);
				intent.putExtra("app_uid", getApplicationInfo().uid);
				startActivity(intent);
			}
		});
		
		Password=prefs.getString("password","");       
		if(Build.VERSION.SDK_INT >= 21){
			boolean isAlredyEnable=false;
			// ShowDialog defaults to false, so this block runs only after that key has been stored
			// as true. Granted usage access clears the flag and skips the dialog. A denied check
			// keeps the flag and shows the dialog again on the next onCreate.
			if(prefs.getBoolean("ShowDialog",false))
			{
				AppOpsManager appOps = (AppOpsManager) this
						.getSystemService(Context.APP_OPS_SERVICE);
				int mode = appOps.checkOpNoThrow(
						AppOpsManager.OPSTR_GET_USAGE_STATS,
						android.os.Process.myUid(), this.getPackageName());
				boolean granted = mode == AppOpsManager.MODE_ALLOWED;
				if (granted) {
					isAlredyEnable = true;
					edit.putBoolean("ShowDialog", false);
					edit.commit();
				}else{
					isAlredyEnable = false;
					edit.putBoolean("ShowDialog", true);
					edit.commit();
				}
				if(!isAlredyEnable)
					showPermissionDialog();
			}

		}
		enableDisable=prefs.getBoolean("passwordIsSet",false);
		ToggleButton toggle=(ToggleButton)findViewById(R.id.toggleButton1);
		toggle.setChecked(enableDisable);
		toggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Turning the lock off clears passwordIsSet and stops the service.
				if(enableDisable==true){
					adhndler_adrequest.showInterstitial();
					edit.putBoolean("passwordIsSet",false);
					edit.commit();
					enableDisable=false;      
					stopService(new Intent(ApplistActivity.this, MyAppLockService.class));
				}else{
					// Turning the lock on always sets passwordIsSet and starts the service. If no
					// password exists yet, LockRoundActivity is opened as well.
					if(Password.equals("")){
						Intent it=new Intent(getApplicationContext(),LockRoundActivity.class);
						it.putExtra("doOpenAct",true);
						it.putExtra("isPhoto", false);
						startActivity(it);					
					}else{
						Toast.makeText(getApplicationContext(),"Enable",2000).show();
					}
					edit.putBoolean("passwordIsSet",true);
					edit.commit();
					enableDisable=true;  
					startService(new Intent(ApplistActivity.this, MyAppLockService.class));
				}
			}
		});

		new MyTask().execute();
	}
	/**
	 * Scans launcher activities and skips system apps and this app's own package. Only a package
	 * named exactly com.whatsapp is kept. A match adds its icon URI and a Pinfo, stores it in
	 * AppDBHelper with value 1, and replaces locked_list with a new single-entry list. Any
	 * exception ends the scan silently.
	 */
	public void InstalledApps() {
		try {
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> PackList = getPackageManager().queryIntentActivities(mainIntent, 0);
			main_list = new ArrayList<Pinfo>();
			data=new ArrayList<String>();
			for (int i = 0; i < PackList.size(); i++) {
				ResolveInfo PackInfo = PackList.get(i);
				if (((PackInfo.activityInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) && (!PackInfo.activityInfo.packageName.equalsIgnoreCase(getPackageName()))) {
					String AppName = PackInfo.activityInfo.loadLabel(getPackageManager()).toString();
					String PackageName = PackInfo.activityInfo.packageName;
					Drawable image = PackInfo.loadIcon(getPackageManager());
					if(PackageName.equals("com.whatsapp")){
						data.add("android.resource://" + PackageName + "/" + PackInfo.activityInfo.icon);
						main_list.add(new Pinfo(AppName, PackageName, image));
						db.insertApp(PackageName, 1);
						MyAppLockService.locked_list = new ArrayList<String>();
						MyAppLockService.locked_list.add(PackageName);
					}
				}
			}
		} catch (Exception e) {

		}
	}	
	/**
	 * Runs InstalledApps off the UI thread so the package manager query does not block onCreate.
	 */
	class MyTask extends AsyncTask<String, Void, String>{
		ProgressDialog pd; 
		@Override
		@SuppressLint("InflateParams")
		protected void onPreExecute() {
			pd=new ProgressDialog(ApplistActivity.this);
			super.onPreExecute();
		}  

		@Override
		protected String doInBackground(String... params) {
			try{
				InstalledApps();
			}catch(Exception e){
				Toast.makeText(getApplicationContext(), "eses", 2000).show();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				// Dismissal is wrapped in a try, so a failure here does not stop the task.
				pd.dismiss();
			}catch(Exception s){}
		}

	}

	/**
	 * Shows a full-screen translucent dialog. button3 only closes it, and button1 opens the system
	 * usage-access settings with request code 7 before closing it.
	 */
	public void showPermissionDialog() {
		final Dialog dialog = new Dialog(ApplistActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = inf.inflate(R.layout.edt_custome_dialog_applist2, null);
		dialog.setContentView(v);
		dialog.show();
		v.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		v.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent usageAccessIntent = new Intent(
						android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
				usageAccessIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivityForResult(usageAccessIntent, 7);
				dialog.dismiss();
				dialog.dismiss();
			}
		});

	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		buttonView.getId();

	}
	
	/**
	 * Builds a fresh ad handler on every resume and requests a new interstitial and banner.
	 */
	protected void onResume() {
		Log.d("asd", "ONRESUME");
		removeCheck=false;
		int_id=getResources().getString(R.string.main_int_id);
		adhndler_adrequest=new AdmodoHandler(int_id,this,this);
		adhndler_adrequest.requestIntrestial_handler(this);
		adhndler_adrequest.show_banner();
		super.onResume();
	}
	protected void onPause() {
		boolean hasData=false;
		Log.d(tag, "starting lock service...");
		try{
		// main_list stays null until the background task has run InstalledApps. A pause before
		// then throws inside the try, and the service is not started here.
		for(Pinfo info:main_list){
			if(info.isSelected)
				hasData=true;
		}
		// The lock service starts only if at least one listed app is marked selected.
		if (hasData) {
			startService(new Intent(this, MyAppLockService.class));
		}
		}catch(Exception e){}
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
