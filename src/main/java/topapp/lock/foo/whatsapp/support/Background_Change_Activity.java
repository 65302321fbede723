/*
 * Lets the user pick a chat background, kept as default_wallpaper.png under
 * /Android/data/<package>/Background on external storage. Tapping the preview starts a gallery
 * pick. The result is orientation-corrected, copied into Util.bit_bg, and CropperActivity is
 * started. Save writes Util.bit_bg to the file; default writes the first asset in "set" there.
 * Either button then decodes the file, passes it to ChatHomeActivity.setBackground and finishes.
 * The ad handler is built in onCreate and again in each onResume.
 */
package topapp.lock.foo.whatsapp.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Background_Change_Activity extends Activity {

	private File mFileTemp;

	/**
	 * Request code for the gallery pick, matched in onActivityResult.
	 */
	public static final int RESULT_FROM_GALLERY = 6;
	ImageView iv_back, iv_bg;
	Button btn_sav, btn_default;
	String int_id;
	DatabaseAdapter dbAdapter;
	int tempdefault;
	String timeStamp;
	FileOutputStream output;
	int screenWidth,screenHeight;
	
	// adhandler
	AdmodoHandler adhndler_adrequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_background_change);

		
		// intestrial handler
		int_id = getResources().getString(R.string.main_int_id);
		adhndler_adrequest = new AdmodoHandler(int_id, this,
										Background_Change_Activity.this);
		adhndler_adrequest.requestIntrestial_handler(this);
		adhndler_adrequest.show_banner();
		
		
		DisplayMetrics metrics = this.getApplicationContext().getResources()
											.getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		iv_back = (ImageView) findViewById(R.id.iv_back_wallpaper);

		// Background image is set
		 String name =
		 Environment.getExternalStorageDirectory()+"/Android/data/"+getPackageName()+"/Background/default_wallpaper.png";
		 // decodeFile returns null when no wallpaper has been written yet.
		 Bitmap DefaultBitmap = BitmapFactory.decodeFile(name);
		 BitmapDrawable background = new BitmapDrawable(DefaultBitmap);

		 dbAdapter = new DatabaseAdapter(getApplicationContext());
		
		btn_default = (Button) findViewById(R.id.btn_default);
		btn_default.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The default image must be written before the file is decoded below, or the old
				// wallpaper would be read.
				Backgrounddefault();
				String name = Environment.getExternalStorageDirectory()+"/Android/data/"+getPackageName()+"/Background/default_wallpaper.png";
				Bitmap DefaultBitmap = BitmapFactory.decodeFile(name);
				BitmapDrawable background = new BitmapDrawable(DefaultBitmap);
				ChatHomeActivity.setBackground(DefaultBitmap);
				iv_bg.setImageDrawable(background);
				finish();
			}
		});
		iv_bg.setImageDrawable(background);
		btn_sav = (Button) findViewById(R.id.btn_sav);
		btn_sav.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				adhndler_adrequest.showInterstitial();
				// If Util.bit_bg is null, compress throws inside saveBitmapImage's try and the
				// error is only printed.
				saveBitmapImage(Util.bit_bg);
				
				// The file is read back so ChatHomeActivity receives the image as stored on disk.
				String name = Environment.getExternalStorageDirectory()+"/Android/data/"+getPackageName()+"/Background/default_wallpaper.png";
				Bitmap DefaultBitmap = BitmapFactory.decodeFile(name);
				ChatHomeActivity.setBackground(DefaultBitmap);
				finish();
			}
		});

		// it will allow to select image from Gallary
		iv_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent it_gallary = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				it_gallary.setType("image/*");
				startActivityForResult(it_gallary, RESULT_FROM_GALLERY);

			}
		});

		// go back to the select back ground activity
		iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onResume() {

		// recreate the intestrial handler
		int_id = getResources().getString(R.string.main_int_id);
		// onResume also runs right after onCreate, so a handler is built and requests ads twice on
		// first launch.
		adhndler_adrequest = new AdmodoHandler(int_id, this,
				Background_Change_Activity.this);
		adhndler_adrequest.requestIntrestial_handler(this);
		adhndler_adrequest.show_banner();
		super.onResume();
	}

	/**
	 * Writes the first file listed in assets/set, scaled for the screen, as JPEG at quality 70.
	 * The file keeps its .png name; BitmapFactory finds the format from the content when it
	 * decodes. An empty set folder throws ArrayIndexOutOfBoundsException, which the IOException
	 * catch does not handle.
	 */
	public void Backgrounddefault() {
		int height, width;
		File f = new File(Environment.getExternalStorageDirectory()+"/Android/data/"+getPackageName()+"/Background/default_wallpaper.png");
		f.getParentFile().mkdirs();

		try {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			height = metrics.heightPixels;
			width = metrics.widthPixels;

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			InputStream in = getAssets().open("set/" + getAssets().list("set")[0]);
			// This full decode also fills opts.outWidth and outHeight, which are passed to
			// calculateInSampleSize.
			Bitmap bmp = BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), opts);
			in.close();

			// For a 1080x1920 screen the target is 1080 by 1820, leaving 100 pixels of height.
			opts.inSampleSize = BitmapHelper.calculateInSampleSize(opts, width,
					height - 100);
			opts.inJustDecodeBounds = false;
			in = getAssets().open("set/" + getAssets().list("set")[0]);
			// The asset is reopened because the first stream was read and closed.
			bmp = BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), opts);
			in.close();

			output = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.JPEG, 70, output);
			output.close();

		} catch (IOException e) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves Util.bit_bg and the preview unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_FROM_GALLERY: {
				Uri selectedImage = data.getData();

				Intent intent = new Intent(Background_Change_Activity.this,CropperActivity.class);
				try {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), selectedImage);
					// Util.act_type and Util.bit_bg are set before CropperActivity is started. If
					// getBitmap throws, nothing is set and no cropper starts.
					Util.act_type = 2;
					

					Bitmap bitmap1 = Bitsadjuster.getCorrectlyOrientedImage(
										getApplicationContext() , selectedImage ,screenHeight );
					
					// The copy is a mutable ARGB_8888 bitmap.
					Util.bit_bg = bitmap1.copy(Bitmap.Config.ARGB_8888, true);

					startActivity(intent);
					iv_bg.setImageBitmap(Util.bit_bg);
				} catch (IOException e) {
					e.printStackTrace();
				}

				break;
			}
			}
		}
	}

	/**
	 * Replaces any existing wallpaper with bmp as JPEG at quality 100. The file is returned even
	 * when writing failed.
	 */
	public File saveBitmapImage(Bitmap bmp) {
		File dir = new File(Environment.getExternalStorageDirectory()+"/Android/data/"+getPackageName()+"/Background");
		if(!dir.exists()){
			dir.mkdirs();
		}
			    File file = new File(dir,"/default_wallpaper.png");
			    
			    if(file.exists()){
			    	file.delete();
			    }
	        try {
	        	
	            FileOutputStream out = new FileOutputStream(file);
	            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
	            out.flush();
	            out.close();
	         
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return file;    

	    }

	@Override
	public void onBackPressed() {
		
		// Returns RESULT_OK with an empty intent to the caller on back.
		Intent intent=new Intent();
		setResult(Activity.RESULT_OK,intent);
		super.onBackPressed();
		finish();
	}

}
