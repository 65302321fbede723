/*
 * Shows a contact list from DatabaseAdapter, pairing each contact with its last chat message, and
 * seeds six demo contacts with profile images the first time the table is empty. loadContacts
 * fills two index-aligned lists, results and results2, that AdapterList renders together. A tap
 * opens ChatHomeActivity and a long press opens an edit/delete dialog. Both pass the chosen
 * contact only through the static Util.id. Returning with RESULT_OK from either started activity,
 * or deleting a contact, clears results and reloads the whole list.
 */
package topapp.lock.foo.whatsapp.support;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Tab2 extends Fragment {
	View view;
	AdapterList contactListAdapter;
	ListView nameList;
	DatabaseAdapter db;
	ContactListItem c1;
	/**
	 * Row i of results and row i of results2 describe the same contact; loadContacts appends to
	 * both in one pass so the indexes match.
	 */
	ArrayList<ContactListItem> results = new ArrayList<ContactListItem>();
	ArrayList<lastChatGetrSeter> results2 = new ArrayList<lastChatGetrSeter>();
	Toolbar toolbar;
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	Boolean bol;
	String timeStamp;
	FragmentManager fm;
	FileOutputStream output;
	Dialog dialogshow;
	Cursor c, cc;
	lastChatGetrSeter c2;
	SlidingTabLayout slidingTabLayout;

	int checkedCount;
    LinearLayout lr_longclick;
	/**
	 * Request codes for the chat screen and the profile editor; onActivityResult reloads the list
	 * for both when the result is RESULT_OK.
	 */
	public static final int RESULT_FROM_BACK_GRID = 7;
	public static final int RESULT_FROM_BACK_UPDATE_USER = 8;
    MainActivity mainActivity;Dialog dialog;
	TextView txtview;CircularImageView iv_pro_icon;

	/**
	 * onCreateView later replaces toolbar with the activity's own R.id.toolbar view, so only the
	 * stored context outlasts view creation.
	 */
	public void setToolbar(Toolbar toolbar, Context context) {
		this.toolbar = toolbar;
		this.context = context;
	}

	/**
	 * img, temp, arryname, arrytime, arrystatus and arryonline are parallel six-entry arrays read
	 * at the same index i by the seeding loop in loadContacts.
	 */
	public static int img[] = new int[] { R.drawable.pro1,R.drawable.pro2, R.drawable.pro3, R.drawable.pro4,R.drawable.pro5,R.drawable.pro3 };

	/**
	 * temp[i] becomes both the image file name (for example "a" gives IMG_a.jpg) and the second
	 * value passed to insertContact.
	 */
	String[] temp = new String[] { "a", "b", "c", "d", "e", "f" };

	 String[] arryname = new String[] { "Jony", "Cristal", "Ronit",
	 "ChungHang",
	 "Rai", "Jenifar" };

	 String[] arrytime = new String[] { "10:20Am", "01:08pm",
	 "10:44Am", "6:20Am", "08:08Pm", "09:52Pm" };

	 String[] arrystatus = new String[] { "Last seen Today at",
	 "Last seen Today at",
	 "Last Seen Monday", "Last Seen Sunday",
	 "Last Seen Yesterday at",
	 "Last seen Sunday at" };

	 String[] arryonline = new String[] { "10:52 am",
	 "Online",
	 "02:36 pm", "Typing...","Last Seen Yesterday at 09:28 pm","Online" };

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The Toolbar, tab strip and title are looked up in the host activity, so this fragment
		// needs an activity whose layout has those ids.
		view = inflater.inflate(R.layout.tab_2, container, false);
		lr_longclick = (LinearLayout) view.findViewById(R.id.lc_bg_change);
		toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
		slidingTabLayout = (SlidingTabLayout) getActivity().findViewById(
				R.id.tabs);
		iv_pro_icon =(CircularImageView) view.findViewById(R.id.icon);
		nameList = (ListView) view.findViewById(R.id.listViewTab2);
		txtview= (TextView)getActivity().findViewById(R.id.toolbar_title);
		db = new DatabaseAdapter(getActivity().getApplicationContext());

		nameList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// loadContacts queries and may insert, so the adapter is opened before it runs.
		db.open();
		loadContacts();

		nameList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes results, which loadContacts fills in cursor order. The row's
				// string id must parse as an int, or this throws. The delete button in
				// showContactDialog reads Util.id.
				Util.id = Integer.parseInt(results.get(position).getId());
				showContactDialog();
				return true;
			}
		});
		nameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> ar, View v, int pos,
					long arg3) {
				 // The intent carries no extras; the selected contact travels only through
				 // Util.id.
				 Util.id = Integer.parseInt(results.get(pos).getId());

				Intent intent = new Intent(getActivity().getApplicationContext(),
						ChatHomeActivity.class);
	                startActivityForResult(intent, RESULT_FROM_BACK_GRID);
			}
		});
		db.close();
		return view;

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			// This case breaks out of the switch into the shared reload below.
			// RESULT_FROM_BACK_UPDATE_USER reloads and returns early, so the two cases have the
			// same effect. Any other request code returns without reloading.
			case RESULT_FROM_BACK_GRID:
				break;
			case RESULT_FROM_BACK_UPDATE_USER:
				// loadContacts appends rather than replaces, so results must be cleared first or
				// every row would appear twice.
				contactListAdapter = null;
				results.clear();
				loadContacts();
				return;
			default:
				return;
			}
			contactListAdapter = null;
			results.clear();
			loadContacts();
		}
	}

	/**
	 * Appends one ContactListItem to results and one lastChatGetrSeter to results2 per contact
	 * row. The two lists must stay index-aligned for AdapterList, so results2 is refilled here.
	 * Callers clear results first, or rows repeat.
	 */
	public void loadContacts() {
		// Only results2 is cleared here; results is left to the caller, so a direct call without
		// clearing duplicates rows.
		results2.clear();

		 c = db.getAllContacts();
			// On first run, seed the demo contacts and write their profile images to storage
			if (c.getCount() ==0 && !c.moveToFirst()) {
         	db.open();
			for (int i = 0; i < 6; i++) {
				try {

					File filepath = Environment.getExternalStorageDirectory();
					File dir = new File(filepath.getAbsolutePath()
							+ "/Android/data/com.tutorialsbuzz.slidingtabdemo"
							+ "/WhatsApp");
					dir.mkdirs();
					File file = new File(dir.getPath() + File.separator + "IMG_"
							+ temp[i] + ".jpg");
					// This local stream shadows the output field, which stays unused here.
					FileOutputStream output = new FileOutputStream(file);
					Bitmap bm= BitmapFactory.decodeResource(getResources(), img[i]);
					// PNG is lossless, so Bitmap.compress ignores the quality value 20.
					bm.compress(Bitmap.CompressFormat.PNG, 20, output);
					output.flush();
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				db.insertContact(arryname[i], temp[i], arrytime[i],
						arrystatus[i],arryonline[i]);
			}
		}
		 c.close();
		 // The first cursor was read before any seeding inserts, so the table is queried again to
		 // include them.
		 c = db.getAllContacts();

		if (c.moveToFirst()) {
			do {

				c1 = new ContactListItem(c.getString(c.getColumnIndex("_id")),
						c.getString(c.getColumnIndex("name")),
						c.getString(c.getColumnIndex("urlpath")),
						c.getString(c.getColumnIndex("timestatus")));
				
				// If the contact has no chat record, getString on the empty cursor throws. The
				// catch then leaves c2 null.
				cc=db.getLastRecord(Integer.parseInt(c1.getId()));
				try{
				c2=new lastChatGetrSeter(cc.getString(cc.getColumnIndex("_chat")));
				}catch(Exception e){}
				cc.close();
				// A null c2 gets the default greeting. A found c2 is reset to null after use so
				// the next contact cannot inherit it.
				if (c2 == null) {
					c2=new lastChatGetrSeter(" hi there am using whatsapp");
				    results2.add(c2);
				} else {
					results2.add(c2);
					c2=null;
				}
                
				results.add(c1);
			} while (c.moveToNext());
		}
		c.close();

		// A new adapter is built on every load over the same results and results2 lists.
		contactListAdapter = new AdapterList(view.getContext(), R.layout.row,
				results,results2);

		try {
			nameList.setAdapter(contactListAdapter);
		} catch (Exception e) {
		}

	}

	public void showContactDialog() {
		dialog = new Dialog(getActivity());
		// Util.contexmain must already hold a Context, or the inflater lookup fails before the
		// dialog is built.
		LayoutInflater inf = (LayoutInflater) Util.contexmain.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View v = inf.inflate(R.layout.dialog_edt_profile, null);

		Button btn_edt = (Button) v.findViewById(R.id.btnedit);
		Button btn_delete = (Button) v.findViewById(R.id.btndelete);
		Button btn_cancel = (Button) v.findViewById(R.id.btncancel);

		dialog.setContentView(v);
		dialog.show();
		btn_edt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity().getApplicationContext(),ProfileUpdateActivity.class);
				// The editor is started with RESULT_FROM_BACK_UPDATE_USER, so a RESULT_OK return
				// reloads the list in onActivityResult.
				startActivityForResult(intent, RESULT_FROM_BACK_UPDATE_USER);
				dialog.cancel();
			}
		});
		btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Util.id was set by the long-press handler just before this dialog opened.
				db.deletSingalUser(Util.id);
				contactListAdapter = null;
				results.clear();
				loadContacts();
				dialog.cancel();

			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});

	}

}
