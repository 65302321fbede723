/*
 * Edits the contact row whose id is in Util.id. onCreate reads the row's name, picture key,
 * presence text and status, loads the picture file named after the key, and sets the Online and
 * Typing flags in Util from the presence text. A picked picture goes into Util.imgTmpUpdate while
 * this screen stays open under CropperActivity. On done, a new picture is written as a fresh
 * IMG_<timestamp>.jpg and its timestamp becomes the key (otherwise the old key is kept); the row
 * is then updated and RESULT_OK returned. The database adapter is opened in onCreate and closed in
 * onDestroy.
 */
package topapp.lock.foo.whatsapp.support;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ProfileUpdateActivity extends Activity {

	Cursor c;
	DatabaseAdapter db;
	TextView edt_LastSeenTime;
	EditText edt_lst_seen1;
	EditText edt_name;
	/**
	 * Current row values; tempUrl keeps the loaded picture key, so a save without a new picture
	 * writes the same key back.
	 */
	String onlinetype, status, imgurl, name, tempUrl;

	private int mHour;
	private int mMinute;
	private String format = "";
	ImageButton done_update, ib_back;
	ImageView tgb_online, tgb_typing;
	CircularImageView circularImageView;
	private static final int RESULT_LOAD_IMAGE = 200;
	Bitmap bitmap;
	FileOutputStream output;
	String timeStamp, lst_seen;
	int tempurlpath = 0;
	Context context;
	/**
	 * Screen fractions: a 1080x1920 screen gives width 1080/1.4 ≈ 771.4 and height 1920/3.2 = 600.
	 */
	float width, height;

	String int_id;
	AdmodoHandler adhndler_adrequest;
	public ProfileUpdateActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_update);

		int_id =getResources().getString(R.string.main_int_id);
		adhndler_adrequest = new AdmodoHandler(int_id, this, this);
		adhndler_adrequest.requestIntrestial_handler(this);
		
		adhndler_adrequest.show_banner();
		ib_back = (ImageButton) findViewById(R.id.back_pro_update);
		edt_lst_seen1 = (EditText) findViewById(R.id.edt_status_LatSeen1);
		int_id =getResources().getString(R.string.main_int_id);
		adhndler_adrequest = new AdmodoHandler(int_id, this, this);
		adhndler_adrequest.requestIntrestial_handler(this);
		
		adhndler_adrequest.show_banner();
		// Initiate the Calendar
		final Calendar cal = Calendar.getInstance();
		// The picker opens at the current time, not at the stored presence time.
		mHour = cal.get(Calendar.HOUR_OF_DAY);
		mMinute = cal.get(Calendar.MINUTE);

		// Getting the current time and the format
		final SimpleDateFormat dateFormat;
			dateFormat =new SimpleDateFormat("EEE, MMMM dd",Locale.getDefault());
		dateFormat.format(Calendar.getInstance().getTime());

		Calendar cTime = Calendar.getInstance();
		String timeformat = new SimpleDateFormat("hh:mm")
				.format(cTime.getTime());
		String timeAM_PM = new SimpleDateFormat("aa").format(cTime.getTime());

		Date ts = new Date();
		timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(ts);
		String timeEditDefault = timeformat + " " + timeAM_PM;

		DisplayMetrics displayMetrics = getApplicationContext().getResources()
				.getDisplayMetrics();
		int screen_width = displayMetrics.widthPixels;
		int screen_height = displayMetrics.heightPixels;

		height = (float) (screen_height / 3.2);
		width = (float) (screen_width / 1.4);
		circularImageView = (CircularImageView) findViewById(R.id.profileImg);
		tgb_online = (ImageView) findViewById(R.id.toggleOnline);
		tgb_typing = (ImageView) findViewById(R.id.toggleTyping);
		edt_LastSeenTime = (TextView) findViewById(R.id.edt_status_LatSeen);
		edt_name = (EditText) findViewById(R.id.edt_name);
		done_update = (ImageButton) findViewById(R.id.done_update);
		db = new DatabaseAdapter(this);
		// Opened here and closed in onDestroy; the save handler uses it for as long as the screen
		// lives.
		db.open();
		// Util.id must name an existing row. Otherwise name, imgurl, onlinetype and status stay
		// null and onlinetype is dereferenced below.
		c = db.getContact1(Util.id);
		// Only the first row of the result is read.
		if (c.moveToFirst()) {
			name = c.getString(c.getColumnIndex("name"));
			imgurl = c.getString(c
					.getColumnIndex("urlpath"));
			onlinetype = c.getString(c
					.getColumnIndex("onlinetype"));
			status = c.getString(c.getColumnIndex("_status"));

		}
		c.close();

		edt_lst_seen1.setText(status);

		tempUrl = imgurl;
		edt_name.setText(name);

		// The path is rebuilt from the stored key exactly as the save code builds it; if the file
		// is missing, the exception is only printed and the view gets a null bitmap.
		File filepath = Environment.getExternalStorageDirectory();

		File dir = new File(filepath.getAbsolutePath() + "/Android/data/"
				+ "com.tutorialsbuzz.slidingtabdemo" + "/WhatsApp");
		dir.mkdirs();
		File file = new File(dir.getPath() + File.separator + "IMG_" + imgurl
				+ ".jpg");
		Uri uri = Uri.fromFile(file);
		try {
			bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext()
					.getContentResolver(), uri);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		circularImageView.setImageBitmap(bitmap);

		// Toggles are restored from the stored text. Anything other than "Online" or "Typing..."
		// is shown as the time line. Nothing of an earlier edit is carried over.
		Util.Update_Online = Util.Update_Typing = 0;
		Util.imgTmpUpdate = null;
		if (onlinetype.equals("Online")) {
			Util.Update_Online = 1;
			tgb_online.setBackgroundResource(R.drawable.toggle_presed);

		} else if (onlinetype.equals("Typing...")) {
			Util.Update_Typing = 1;
			tgb_typing.setBackgroundResource(R.drawable.toggle_presed);
		} else {
			edt_LastSeenTime.setText(onlinetype);
		}
		edt_lst_seen1.setText(status);
		tgb_online.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Util.Update_Online == 0) {
					tgb_online
							.setBackgroundResource(R.drawable.toggle_presed);

					Util.Update_Online = 1;
				} else if (Util.Update_Online == 1) {
					tgb_online
							.setBackgroundResource(R.drawable.toggle_unpresed);

					Util.Update_Online = 0;
				}

			}
		});
		tgb_typing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Util.Update_Typing == 0) {
					tgb_typing
							.setBackgroundResource(R.drawable.toggle_presed);

					Util.Update_Typing = 1;
				} else if (Util.Update_Typing == 1) {
					tgb_typing
							.setBackgroundResource(R.drawable.toggle_unpresed);
					Util.Update_Typing = 0;
				}
			}
		});
		done_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adhndler_adrequest.showInterstitial();

				// Both fields are read again on each press; with an empty name nothing reaches the
				// row.
				name = edt_name.getText().toString();
				status = edt_lst_seen1.getText().toString();

				// Online wins when both flags are on; the time text, either picked or restored in
				// onCreate, is used only when both are off.
				if (Util.Update_Online == 1) {
					onlinetype = "Online";
				} else if (Util.Update_Typing == 1) {
					onlinetype = "Typing...";
				} else {
					onlinetype = edt_LastSeenTime.getText().toString();
				}

				// Only onActivityResult sets Util.imgTmpUpdate, and onCreate resets it, so a
				// picture picked during an earlier visit is not reused.
				if (Util.imgTmpUpdate != null) {

					final SimpleDateFormat dateFormat;
					dateFormat = new SimpleDateFormat("EEE, MMMM dd",Locale.getDefault());
					dateFormat.format(Calendar.getInstance().getTime());

					Calendar cTime = Calendar.getInstance();
					String timeformat = new SimpleDateFormat("hh:mm")
							.format(cTime.getTime());
					String timeAM_PM = new SimpleDateFormat("aa")
							.format(cTime.getTime());

					try {
						Date ts = new Date();
						timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
								.format(ts);

						File filepath = Environment
								.getExternalStorageDirectory();

						File dir = new File(filepath.getAbsolutePath()
								+ "/Android/data/"
								+ "com.tutorialsbuzz.slidingtabdemo"
								+ "/WhatsApp");
						dir.mkdirs();
						File file = new File(dir.getPath() + File.separator
								+ "IMG_" + timeStamp + ".jpg");
						output = new FileOutputStream(file);

						// PNG data in a .jpg-named file, as the create screen writes it; the
						// quality argument has no effect for PNG.
						Util.imgTmpUpdate.compress(Bitmap.CompressFormat.PNG, 20, output);
						output.flush();
						output.close();

					} catch (IOException e) {
						e.printStackTrace();
						// The row keeps pointing at its old picture.
						Toast.makeText(getApplicationContext(),
								"The picture could not be saved", Toast.LENGTH_LONG).show();
						return;
					}
					// The row then points at the new file; the old file is left on disk.
					imgurl = timeStamp;

				} else {
					imgurl = tempUrl;
				}
				
				// A new picture file is written before this check, so with an empty name that file
				// stays on disk while the row is unchanged.
				if (name.length() > 0) {

					// Writes all four values under Util.id and reports RESULT_OK to the caller.
					db.updateldetail(Util.id, name, onlinetype, imgurl, status);
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();

				} else {
					Toast.makeText(getApplicationContext(),
							"Please Insert User Name", 2000).show();
				}
			}
		});

		circularImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_IMAGE);

			}
		});
		edt_LastSeenTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeDialog();
			}
		});
		ib_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {

		// Also runs right after onCreate, replacing the handler built there; the click handlers
		// read the field, so they use the last one built.
		int_id = getResources().getString(R.string.main_int_id);
		adhndler_adrequest = new AdmodoHandler(int_id, this,
				this);
		adhndler_adrequest.requestIntrestial_handler(this);

		adhndler_adrequest.show_banner();
		super.onResume();
	}

	/******** Default Dialogbox *******************/
	public void timeDialog() {
		TimePickerDialog pickerDialog = new TimePickerDialog(this,
				new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						showTime(hourOfDay, minute);
					}
				}, mHour, mMinute, false);
		pickerDialog.show();
	}

	// Shows the picked time in 12-hour form with AM/PM
	public void showTime(int hour, int min) {
		// 0:07 gives "12:07 AM", 12:30 gives "12:30 PM" and 15:05 gives "03:05 PM".
		if (hour == 0) {
			hour += 12;
			format = "AM";
		} else if (hour == 12) {
			format = "PM";
		} else if (hour > 12) {
			hour -= 12;
			format = "PM";
		} else {
			format = "AM";
		}

		edt_LastSeenTime.setText(String.format("%02d:%02d", hour, min)
				+ " " + format);
	}

	@Override
	public void onBackPressed() {
		// Back reports RESULT_OK too, so the caller gets the same result whether or not anything
		// was saved.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Closes the adapter opened in onCreate; the cursor was already closed there.
		db.close();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Unlike the create screen, this one is not finished: it stays under CropperActivity and
		// shows the picked image at once, and the save handler writes whatever Util.imgTmpUpdate
		// holds when done is pressed. tempurlpath becomes 1 if Util.bit_img is non-null at this
		// point.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();

			Intent intent = new Intent(this, CropperActivity.class);
			try {
				Util.imgTmpUpdate = MediaStore.Images.Media.getBitmap(getContentResolver(),
						selectedImage);
				Util.act_type = 11;

				startActivity(intent);

				if (Util.bit_img != null) {
					tempurlpath = 1;
				}
				circularImageView.setImageBitmap(Util.imgTmpUpdate);

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

}
