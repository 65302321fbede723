/*
 * Collects a new contact's name, status text, picture and presence line, then saves it as a
 * database row plus a picture file. Presence is a pair of Util flags switched by two image
 * toggles, or otherwise a 12-hour time chosen through a time picker. Picking a picture loads it
 * into Util.image and hands over to CropperActivity, finishing this screen, so the name and
 * picture are carried in Util and restored by onCreate. On done, the picture (or a default
 * drawable) is written under external storage as IMG_<timestamp>.jpg. The row is then inserted
 * with that timestamp as its image key, the Util draft is cleared and MainActivity is started.
 */
package topapp.lock.foo.whatsapp.support;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Draft state lives in Util rather than in fields, because picking a picture finishes this
 * activity and a later instance rebuilds the form from Util.image and Util.name.
 */
public class ProfileEditActivity extends Activity {

	public ProfileEditActivity() {
	}

	/**
	 * Request code for the gallery pick; onActivityResult acts only when the code matches, the
	 * result is RESULT_OK and the returned intent is non-null.
	 */
	private static final int RESULT_LOAD_IMAGE = 200;
	DatabaseAdapter dbAdapter;
	/**
	 * Default picture written to disk when none was chosen; the form itself shows the other
	 * default drawable.
	 */
	Bitmap bit_profile2;
	// Declare our Views, so we can access them later
	TextView edt_status_time;
	/**
	 * Hour and minute at creation; the time picker always opens at these, not at the time last
	 * picked.
	 */
	private int mHour;
	private int mMinute;
	private String format = "";
	ImageButton done, ib_back;
	ImageView tgb_online, tgb_typing, iv_back_pro_edit;
	EditText edt_status, edtname;
	String timeStamp, txt_status, OnlineString;
	CircularImageView pf_img;
	FileOutputStream output;

	String int_id;
	AdmodoHandler adhndler_adrequest;

	int i;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_edit);

		int_id = getResources().getString(R.string.main_int_id);
		adhndler_adrequest = new AdmodoHandler(int_id, this,
				this);
		adhndler_adrequest.requestIntrestial_handler(this);
		adhndler_adrequest.show_banner();
		final Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		final SimpleDateFormat dateFormat;
			dateFormat = new SimpleDateFormat("EEE, MMMM dd",
					Locale.getDefault());
		dateFormat.format(Calendar.getInstance().getTime());

		Calendar cTime = Calendar.getInstance();
		// Default presence line in 12-hour form, so 15:05 shows "03:05 PM"; the "aa" marker
		// follows the device locale.
		String timeformat = new SimpleDateFormat("hh:mm").format(cTime
				.getTime());
		String timeAM_PM = new SimpleDateFormat("aa").format(cTime.getTime());
		Date ts = new Date();
		timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(ts);

		String timeEditDefault = timeformat + " " + timeAM_PM;

		edt_status = (EditText) findViewById(R.id.edt_status_Status);

		iv_back_pro_edit = (ImageView) findViewById(R.id.back_pro_edit);
		tgb_online = (ImageView) findViewById(R.id.toggleOnline);
		tgb_typing = (ImageView) findViewById(R.id.toggleTyping);
		done = (ImageButton) findViewById(R.id.done);
		edtname = (EditText) findViewById(R.id.editText1);

		edt_status_time = (TextView) findViewById(R.id.edt_status_time);
		edt_status_time.setText(timeEditDefault);

		edt_status_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeDialog();
			}
		});
		pf_img = (CircularImageView) findViewById(R.id.profileImg);
		ib_back = (ImageButton) findViewById(R.id.back);
		// Online and Typing are independent flags in Util, so both can be on at once; on save
		// Online wins, and the time line is used only when both are off.
		tgb_online.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Util.tempOnline == 0) {
					tgb_online
							.setBackgroundResource(R.drawable.toggle_presed);
					Util.tempOnline = 1;
				} else if (Util.tempOnline == 1) {
					tgb_online
							.setBackgroundResource(R.drawable.toggle_unpresed);

					Util.tempOnline = 0;
				}

			}
		});
		tgb_typing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Util.tempTyping == 0) {
					tgb_typing
							.setBackgroundResource(R.drawable.toggle_presed);
					Util.tempTyping = 1;
				} else if (Util.tempTyping == 1) {
					tgb_typing
							.setBackgroundResource(R.drawable.toggle_unpresed);
					Util.tempTyping = 0;
				}
			}
		});
		dbAdapter = new DatabaseAdapter(getApplicationContext());

		Bitmap bit_profile = BitmapFactory.decodeResource(getResources(),
				R.drawable.select_profile);
		bit_profile2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.select_profile_2);

		// A picked picture survives the trip through the cropper in Util.image; without one the
		// placeholder is shown.
		if (Util.image == null) {
			pf_img.setImageBitmap(bit_profile);
		} else {
			pf_img.setImageBitmap(Util.image);
		}
		if (Util.name != null) {
			edtname.setText(Util.name);
		}

		pf_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The typed name is copied to Util.name before leaving, because picking a picture
				// finishes this activity and onCreate restores the name from there; the status
				// text is not kept.
				if (edtname != null) {
					Util.name = edtname.getText().toString();
				}
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_IMAGE);
			}

		});
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				adhndler_adrequest.showInterstitial();

				final SimpleDateFormat dateFormat;
				dateFormat = new SimpleDateFormat("EEE, MMMM dd",
						Locale.getDefault());
				dateFormat.format(Calendar.getInstance().getTime());

				Calendar cTime = Calendar.getInstance();
				String timeformat = new SimpleDateFormat("hh:mm")
						.format(cTime.getTime());
				String timeAM_PM = new SimpleDateFormat("aa").format(cTime
						.getTime());

				try {
					Date ts = new Date();
					// Taken at the moment of saving, so the file name and the stored key agree;
					// two saves within the same second write to one file name.
					timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
							.format(ts);

					// The full path is IMG_yyyyMMdd_HHmmss.jpg in a fixed folder under external
					// storage; the update screen finds the file again by rebuilding this same path
					// from the stored key.
					File filepath = Environment.getExternalStorageDirectory();

					File dir = new File(filepath.getAbsolutePath()
							+ "/Android/data/"
							+ "com.tutorialsbuzz.slidingtabdemo"
							+ "/WhatsApp");
					dir.mkdirs();
					File file = new File(dir.getPath() + File.separator
							+ "IMG_" + timeStamp + ".jpg");
					output = new FileOutputStream(file);

					Bitmap image;
					if (Util.image == null) {
						image = bit_profile2;
					} else {
						image = Util.image;
					}
					// The data is PNG whatever the .jpg name; Android ignores the quality argument
					// for PNG.
					image.compress(Bitmap.CompressFormat.PNG, 20, output);
					output.flush();
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
					// Without its picture file the contact is not saved.
					Toast.makeText(getApplicationContext(),
							"The picture could not be saved", Toast.LENGTH_LONG).show();
					return;
				}
				String fnameValue = edtname.getText().toString();
				// Only the timestamp is stored as the image key; readers rebuild the full path
				// from it.
				String imgurl = timeStamp;
				// Stored without a space, such as "03:05PM", unlike the "03:05 PM" shown on
				// screen.
				String timeEdit = timeformat + timeAM_PM;

				if (Util.tempOnline == 1) {
					OnlineString = "Online";
				} else if (Util.tempTyping == 1) {
					OnlineString = "Typing...";
				} else {
					OnlineString = edt_status_time.getText().toString();
				}

				dbAdapter.open();
				// The picture file is already written by now, so with an empty name that file
				// stays on disk and the Util draft is kept for the next attempt.
				if (fnameValue.length() > 0) {

					// Draft state is cleared only after a successful insert, so the next new
					// contact starts from defaults.
					Util.image = null;
					Util.name = null;
					Util.tempOnline = 0;
					Util.tempTyping = 0;
					txt_status = edt_status.getText().toString();

					dbAdapter.insertContact(fnameValue, imgurl, timeEdit,
							txt_status, OnlineString);
					OnlineString = null;

					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					startActivity(intent);
					finish();

				} else {
					Toast.makeText(getApplicationContext(),
							"Please Enter User Name", Toast.LENGTH_LONG).show();
				}
			}
		});

		iv_back_pro_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adhndler_adrequest.showInterstitial();
				Intent i = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(i);
				finish();
			}
		});

	}

	@Override
	protected void onResume() {

		// Also runs right after onCreate, replacing the handler built there; the click handlers
		// read the field, so they use whichever handler was built last.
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
		// Maps the 24-hour picker value: 0:07 gives "12:07 AM", 12:30 gives "12:30 PM", 15:05
		// gives "03:05 PM" and 9:07 gives "09:07 AM".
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

		edt_status_time.setText(String.format("%02d:%02d", hour, min)
				+ " " + format);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Loads the full picked image into Util.image, sets act_type to 1 and opens
		// CropperActivity, finishing this screen; a later instance of this screen shows whatever
		// Util.image then holds. If loading fails, the form stays as it was.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();

			Intent intent = new Intent(this, CropperActivity.class);
			try {
				Util.image = MediaStore.Images.Media.getBitmap(getContentResolver(),
						selectedImage);
				Util.act_type = 1;

				startActivity(intent);
				finish();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onBackPressed() {

		// Back starts MainActivity and leaves the Util draft as it is.
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(i);
		finish();
	}

}
