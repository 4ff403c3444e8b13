/*
 * Shows locally stored product pictures in a swipeable pager and lets the user delete the one on
 * screen. onCreate reads the image names and start position from the launching intent and prefers
 * a saved position after recreation. It then initialises the inherited image loader, wires the
 * return and delete buttons, and attaches an ImagePlayLocalAdapter. The delete button asks for
 * confirmation before calling delete(). delete() removes the file under the external pictures
 * folder, then its Images row, and closes the screen.
 */
package com.welverex.ImagesLoad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.welverex.db.Database;
import com.welverex.invoicing.R;

import java.io.File;

public class ImagePlayLocalActivity extends BaseActivity {

	/**
	 * ImagePlayLocalAdapter reads these options each time it loads a page.
	 */
	DisplayImageOptions displayOptions;
	ViewPager viewPager;
	/**
	 * Image file names, indexed the same way as pager positions; delete() uses the current
	 * position to pick one.
	 */
	String[] images;
	private String serverUrl;

	/**
	 * 删除image文件夹和images数据库中对应的图片
	 */
	final void delete() {
		// The database row is removed only after the file delete succeeds. If the file is missing
		// or cannot be deleted, nothing changes and the screen stays open.
		int index = viewPager.getCurrentItem();

		Log.i("index", "index" + index);
		String pathString = Environment.getExternalStorageDirectory() + "/pictures/" + images[index];
		Log.i("pathString", pathString);
		File delete_image = new File(pathString);
		if (delete_image.exists()) {
			boolean flag = delete_image.delete();
			if (flag) {
				// Single quotes in the name are doubled so the SQL string literal keeps its
				// bounds; for example a'b.jpg becomes a''b.jpg.
				boolean flag_db = Database.executeSql("delete from  Images where imageName='" + images[index].replace("'", "''") + "'");
				if (flag_db) {
					Log.i("delete pictures success", "delete pictures success");
				}
				// The screen closes after a successful file delete even when the row delete
				// returned false.
				finish();
			}
		}

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ac_image_pager);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_delete);
		SharedPreferences settings = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		serverUrl = settings.getString("server", getString(R.string.weburl));

		Bundle bundle = getIntent().getExtras();
		assert bundle != null;
		images = bundle.getStringArray("com.nostra13.example.universalimageloader.IMAGES");
		int pagerPosition = bundle.getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);
		// After recreation, the position saved by onSaveInstanceState overrides the one passed in
		// the intent.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt("STATE_POSITION");
		}

		// The loader gets a default configuration before the adapter is attached, because pages
		// ask it to display images as soon as they are created.
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
		imageLoader.init(config);

		Button return_button = findViewById(R.id.returnButton);

		return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		Button deleteButton = findViewById(R.id.deleteButton);

		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new AlertDialog.Builder(ImagePlayLocalActivity.this).setTitle("提示").setIcon(R.drawable.information).setMessage("删除本产品的图片？")
						.setPositiveButton(getString(R.string.enter), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								delete();
							}
						}).setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			}

		});

		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error)
				.resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

		viewPager = findViewById(R.id.pager);
		viewPager.setAdapter(new ImagePlayLocalAdapter(ImagePlayLocalActivity.this, images));
		viewPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}
}
