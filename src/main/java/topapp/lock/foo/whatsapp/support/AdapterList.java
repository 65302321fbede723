/*
 * Fills list rows from two parallel lists matched by position: contactList gives the name, the
 * upper-cased time status and the image key, and chatList2 gives the last chat text. The profile
 * image is read from IMG_<urlpath>.jpg in a fixed folder on external storage. Tapping it opens a
 * dialog with the same image, sized from screen fractions computed in the constructor.
 * getItemViewType returns the position and getViewTypeCount returns the row count, so the list
 * only recycles a row view for its own position. That is why getView fills a row only when it
 * inflates it.
 */
package topapp.lock.foo.whatsapp.support;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class AdapterList extends BaseAdapter {
	Context context;
	ArrayList<ContactListItem> contactList;
	private static LayoutInflater inflater = null;
	ArrayList<ContactListItem> results = new ArrayList<ContactListItem>();
	ContactListItem contactItem;
	BaseAdapter baseAdapter;
	float height;
	float width;
	Cursor cursor;
	ArrayList<lastChatGetrSeter> chatList2;
	/**
	 * Shared by every row and every dialog, and overwritten on each image load.
	 */
	Bitmap bitmap;

	/**
	 * Sets only the context, so contactList and chatList2 stay null and getCount would throw. Rows
	 * need the four-argument constructor.
	 */
	public AdapterList(Context context) {

		this.context = context;

	}

	/**
	 * chatList2 must hold at least as many items as contactList, since getView indexes both by the
	 * same position.
	 */
	public AdapterList(Context context, int resource,
			ArrayList<ContactListItem> contactList,
			ArrayList<lastChatGetrSeter> chatList2) {
		this.context = context;
		this.contactList = contactList;
		this.chatList2 = chatList2;

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int screen_width = metrics.widthPixels;
		int screen_height = metrics.heightPixels;
		// Dialog size is derived from the screen: a 1080x1920 screen gives height 1920/2.2 ≈ 872.7
		// and width 1080/1.4 ≈ 771.4.
		height = (float) (screen_height / 2.2);
		width = (float) (screen_width / 1.4);
	}

	@Override
	public int getCount() {
		return contactList.size();
	}

	@Override
	public Object getItem(int position) {
		return contactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		TextView name, iddd, tv_url, tv_time, tv_lastchat;
		CircularImageView ivprof;
		LinearLayout lr_bottom;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// A list view needs at least one type, also when the list is empty.
		return Math.max(1, getCount());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Both are final so the click listener below can use this row's contact.
		final ContactListItem contact = contactList.get(position);
		final lastChatGetrSeter chat = chatList2.get(position);

		final Typeface type = Typeface.createFromAsset(context.getAssets(),"Roboto-Medium.ttf");
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row, null);
			Holder holder = new Holder();
			holder.lr_bottom = (LinearLayout) convertView.findViewById(R.id.id_line);
			holder.ivprof = (CircularImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_fname);
			// tv_url and tv_lastchat both resolve to the tv_lname view, so that view shows the
			// last chat text set just below.
			holder.tv_url = (TextView) convertView.findViewById(R.id.tv_lname);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_lastchat = (TextView) convertView.findViewById(R.id.tv_lname);
			holder.tv_lastchat.setText(chat.getLstchat());

			holder.name.setText(contact.getName().trim());
			holder.tv_time.setTypeface(type);

			holder.tv_time.setText(contact.getTimestatus().toUpperCase());

			// With urlpath "42" the row reads IMG_42.jpg from the WhatsApp folder. mkdirs creates
			// the folder if it is absent.
			File filepath = Environment.getExternalStorageDirectory();
			File dir = new File(filepath.getAbsolutePath() + "/Android/data/"
					+ "com.tutorialsbuzz.slidingtabdemo" + "/WhatsApp");
			dir.mkdirs();
			File file = new File(dir.getPath() + File.separator + "IMG_" + contact.getUrlpath()
					+ ".jpg");
			Uri uri = Uri.fromFile(file);

			// A missing or unreadable file is only logged, and the icon keeps whatever the row
			// layout sets.
			try {
				bitmap = MediaStore.Images.Media.getBitmap(context
						.getContentResolver(), uri);
				holder.ivprof.setImageBitmap(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// show the profile picture enlarged in a dialog
			holder.ivprof.setOnClickListener(new View.OnClickListener() {

				// The path is rebuilt at tap time from the captured contact, so the dialog shows
				// the file's current contents.
				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(context);

					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_xml);

					File filepath = Environment.getExternalStorageDirectory();
					File dir = new File(filepath.getAbsolutePath()
							+ "/Android/data/" + "com.tutorialsbuzz.slidingtabdemo"
							+ "/WhatsApp");
					dir.mkdirs();
					File file = new File(dir.getPath() + File.separator
							+ "IMG_" + contact.getUrlpath() + ".jpg");
					Uri uri = Uri.fromFile(file);

					LinearLayout lr_dialog = (LinearLayout) dialog
							.findViewById(R.id.lr_dialog);
					// The float sizes are truncated to whole pixels, for example 872.7 becomes
					// 872.
					lr_dialog.getLayoutParams().height = (int) height;
					lr_dialog.getLayoutParams().width = (int) width;

					final TextView tv_dialog = (TextView) dialog
							.findViewById(R.id.tv_dialog1);
					ImageView iv_dialog = (ImageView) dialog
							.findViewById(R.id.iv_dialog1);
					try {
						bitmap = MediaStore.Images.Media.getBitmap(context
								.getContentResolver(), uri);
						iv_dialog.setImageBitmap(bitmap);
						tv_dialog.setText(contact.getName());

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					dialog.show();

				}
			});

		}

		// A recycled view is returned unchanged; this is correct only because each view type
		// belongs to one position.
		return convertView;

	}

}
