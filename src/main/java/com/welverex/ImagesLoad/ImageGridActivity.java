/*
 * Shows a grid of pictures loaded from the server. onCreate reads the server URL and userid from
 * user_info preferences and builds the image display options. It then posts to
 * Httpbusiness/GetPictureList.ashx for page 1, filtered by typeOneId and typeTwoId when both come
 * in the extras. The search button sends the same request with a cleaned search text, and
 * ImageGridResponseHandler receives each reply. bindData splits a comma-separated reply into
 * imageUrls, and openImagePlayer hands the whole array and the tapped position to
 * ImagePlayActivity.
 */
package com.welverex.ImagesLoad;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

public class ImageGridActivity extends AbsListViewBaseActivity {

    private static ApiClient httpClient = ApiClient.getInstance();

    private String typeOneId;
    private String typeTwoId;
    ProgressDialog progressDialog;
    String requestAction;
    /**
     * The round drawable stands in while loading, for empty URIs and on failure; images are cached
     * in memory and on disk, and RGB_565 uses two bytes per pixel instead of four.
     */
    DisplayImageOptions displayOptions;

    String serverUrl;
    String userId;

    /**
     * Null until bindData runs; openImagePlayer passes it on as it is.
     */
    String[] imageUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_grid);
        SharedPreferences infos = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // The page path is appended to this value without a separator, so the stored server URL
        // must end with a slash.
        this.serverUrl = infos.getString("server", this.getString(R.string.weburl));
        this.userId = infos.getString("userid", "0");

        // The loader must be initialised before the grid adapter starts loading images.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        Log.i("ww", "ww1");
        {
            Bundle bundle = this.getIntent().getExtras();
            if(bundle != null){
                typeOneId = bundle.getString("typeOneId");
                typeTwoId = bundle.getString("typeTwoId");
                Log.i("typeOne11", "typeOneId:" + typeOneId + "  " + typeTwoId);
            }
        }

        Log.i("ww", "ww2");

        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.round)
                .showImageForEmptyUri(R.drawable.round)
                .showImageOnFail(R.drawable.round)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        Log.i("ww", "ww3");

        this.listView = (GridView)this.findViewById(R.id.gridview);
        this.listView.setOnScrollListener(new GridScrollListener(this));
        // The filtered request needs both ids; if either is missing, the unfiltered first page is
        // loaded.
        if(typeOneId != null && typeTwoId != null){
            Log.i("typeOne22", "typeOneId:" + typeOneId + "  " + typeTwoId);
            String userId = infos.getString("userid", "0");

            try{
                RequestParams params = new RequestParams();
                params.put("userid", userId);
                params.put("pageid", "1");
                params.put("typeOneId", typeOneId);
                params.put("typeTwoId", typeTwoId);
                params.put("app", "invoice");
                requestAction = "getdatalist";
                String getUrl = infos.getString("server", this.getString(R.string.weburl)) + "Httpbusiness/GetPictureList.ashx";

                loadPictureList(params, getUrl);
            }
            catch(Exception e){Log.i("ex", e.getMessage());};

        }
        else{
            Log.i("typeOne", "get all page");
            SharedPreferences userInfo = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String userId = userInfo.getString("userid", "0");

            try {
                RequestParams params = new RequestParams();
                params.put("userid", userId);
                params.put("pageid", "1");
                params.put("app", "invoice");
                requestAction = "getdatalist";
                String getUrl = userInfo.getString("server", this.getString(R.string.weburl)) + "Httpbusiness/GetPictureList.ashx";

                loadPictureList(params, getUrl);
            }
            catch (Exception e){
                Log.i("ex", e.getMessage());
            }

        }

        ((Button)ImageGridActivity.this.findViewById(R.id.searchButton)).setOnClickListener(new SearchClickListener(this));
    }

    final void loadPictureList(RequestParams params, String url){

        Log.i("getUrl2", url);
        // The result of the network check is not used; the post is sent either way.
        AppUtils.isNetworkAvailable(this.getApplicationContext());
        // The handler gets this activity so it can act on the reply.
        ApiClient.post(url, params, new ImageGridResponseHandler(ImageGridActivity.this));
    }

    static void searchPictures(ImageGridActivity activity) {
        SharedPreferences userInfo = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        userInfo.getString("userid", "0");
        RequestParams params = new RequestParams();
        EditText searchText = (EditText) activity.findViewById(R.id.searchEditText);
        params.put("userid", activity.userId);
        params.put("pageid", "1");
        params.put("app", "invoice");
        // Apostrophes, hyphens and ampersands are removed; for example "a-b'c&d" is sent as
        // "abcd".
        params.put("searchtext", searchText.getText().toString().replace("'", "").replace("-", "").replace("&", ""));
        activity.requestAction = "getdatalist";
        String getUrl = userInfo.getString("server", activity.getString(R.string.weburl)) + "Httpbusiness/GetPictureList.ashx";
        try {
            activity.loadPictureList(params, getUrl);
        }
        catch (Exception e){
            Log.i("ex", e.getMessage());
        }
    }

    static void openImagePlayer(ImageGridActivity activity, int position) {
        Intent intent = new Intent(activity, ImagePlayActivity.class);
        // These extra keys, and "0" for the userid, must match the ones ImagePlayActivity reads.
        intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", activity.imageUrls);
        intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
        intent.putExtra("0", activity.userId);
        activity.startActivity(intent);
    }

    static void bindData(ImageGridActivity activity, String content) {
        Log.i("bindData", "bindData");
        // "a.jpg,b.jpg" gives two URLs; an empty reply gives a one-element array holding an empty
        // string.
        activity.imageUrls = content.split(",");
        ((GridView) activity.listView).setAdapter(new ImageGridAdapter(activity));
        activity.listView.setOnItemClickListener(new ImageItemClickListener(activity));
    }
}
