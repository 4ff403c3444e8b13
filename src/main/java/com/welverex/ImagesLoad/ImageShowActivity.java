/*
 * Displays server images in a swipeable pager with a return button. onCreate initialises the
 * inherited image loader and reads the server address from the user_info preferences. Only when
 * the launching intent carries extras does it read the image names, start position and a user id,
 * build the display options and attach an ImageShowAdapter. Without extras the pager and options
 * are never set up.
 */
package com.welverex.ImagesLoad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.welverex.invoicing.R;

public class ImageShowActivity extends BaseActivity {

	/**
	 * ImageShowAdapter reads these options for every page; they stay null when the intent has no
	 * extras.
	 */
	DisplayImageOptions displayOptions;
	ViewPager viewPager;
	/**
	 * Package-visible because ImageShowAdapter puts it in front of each image entry.
	 */
	String serverUrl;
	private String userId;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ac_image_pager);

		// Initialised before the adapter is attached, because pages request images from this
		// loader as soon as they are created.
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
		imageLoader.init(config);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_return);

		SharedPreferences settings = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Falls back to the bundled weburl string when no server has been saved.
		serverUrl = settings.getString("server", getString(R.string.weburl));

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String[] images = bundle.getStringArray("com.nostra13.example.universalimageloader.IMAGES");
			// The position defaults to 0. Unlike the local viewer, a saved STATE_POSITION is not
			// read back here.
			int pagerPosition = bundle.getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);
			userId = bundle.getString("0");

			Log.i("get userid", "userid=" + userId + "pagerPosition=" + pagerPosition);

			Log.i("get userid", "userid=" + userId + "pagerPosition=" + pagerPosition);

			Button return_button = findViewById(R.id.returnButton);

			return_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});

			displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error)
					.resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

			viewPager = findViewById(R.id.pager);
			viewPager.setAdapter(new ImageShowAdapter(ImageShowActivity.this, images));
			viewPager.setCurrentItem(pagerPosition);
		}

	}

	private void save() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}
}
