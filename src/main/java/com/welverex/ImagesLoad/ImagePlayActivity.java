/*
 * Pages through the image URLs handed over by ImageGridActivity, starting at the tapped position.
 * onCreate sets the custom title with a return button and reads the server URL from preferences.
 * When extras are present, it also reads the URL array, the position and the userid under key "0".
 * It then builds fade-in display options and a ViewPager backed by ImagePlayAdapter.
 */
package com.welverex.ImagesLoad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.welverex.invoicing.R;

public class ImagePlayActivity extends BaseActivity {

    DisplayImageOptions displayOptions;

    String serverUrl;
    String userId;

    ViewPager viewPager;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.ac_image_pager);
        // The loader is initialised before the pager adapter asks it for images.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_return);

        SharedPreferences infos = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        this.serverUrl = infos.getString("server", this.getString(R.string.weburl));

        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){

            String[] imageUrls = bundle.getStringArray("com.nostra13.example.universalimageloader.IMAGES");
            // Position 0, the first page, is used when no position was passed.
            int pagerPosition = bundle.getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);
            userId = bundle.getString("0");
            Log.i("get userid", "userid=" + userId + "pagerPosition=" + pagerPosition);
            Log.i("get userid", "userid=" + userId + "pagerPosition=" + pagerPosition);

            ((Button)(ImagePlayActivity.this.findViewById(R.id.returnButton))).setOnClickListener(new ReturnClickListener(this));

            // EXACTLY scales each image to the target size, and the display fades in over 300 ms;
            // resetViewBeforeLoading clears the previous image from a reused page view.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_empty)
                    .showImageOnFail(R.drawable.ic_error)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();

            viewPager = (ViewPager)findViewById(R.id.pager);
            viewPager.setAdapter(new ImagePlayAdapter(this, imageUrls));
            viewPager.setCurrentItem(pagerPosition);
        }

    }

    /**
     * Stores the current page under STATE_POSITION; viewPager is set only when onCreate found
     * extras.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    private void save(){

    }
}
