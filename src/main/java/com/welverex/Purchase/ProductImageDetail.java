/*
 * Shows one product's pictures in a grid with its name, price and unit, lets the user pick a
 * quantity, and puts the product into the local shopping cart. onCreate reads the product and user
 * ids from the launching intent, sets up the grid, image options and button listeners, and sends a
 * signed request with ProductImageLoadHandler as its reply callback. bindData turns a
 * comma-separated product record into productInfo and imageUrls, which addToCart and openImage
 * later read, and changeqty keeps quantity in step with the on-screen field. productInfo is
 * assigned only in bindData, so addToCart needs bindData to have run first.
 */
package com.welverex.Purchase;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welverex.ImagesLoad.AbsListViewBaseActivity;
import com.welverex.ImagesLoad.ImagePlayActivity;
import com.welverex.db.CartItem;
import com.welverex.db.Database;
import com.welverex.http.ApiClient;
import com.welverex.util.AppUtils;
import com.welverex.invoicing.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductImageDetail extends AbsListViewBaseActivity
{ 
	private static ApiClient apiClient = ApiClient.getInstance();
	
	/**
	 * Taken from the "productid" extra; when it is absent, onCreate sends no request at all.
	 */
	private String productId;
	private String typeOneId;
	private String typeTwoId;
	DisplayImageOptions displayOptions;
	TextView titleView;
	/**
	 * Holds Id, productName, barcode, price, unit and userid, plus image when at least one picture
	 * was found; filled by bindData and read by addToCart.
	 */
	HashMap productInfo;
	// stays empty when the reply has no picture fields
	String[] imageUrls = new String[0];
	ProgressDialog progressDialog;
	private String dataAction; 
	String server;
	String userId;
	String serverUrl; 
	/**
	 * Quantity written into the cart row; reset to 0 in onCreate and changed only by plus and
	 * minus presses in changeqty, not by typing in the field.
	 */
	float quantity ;

	// Escapes a value for use inside a double-quoted SQL literal
	private static String escapeSql(String value) {
		// String.valueOf turns a null into the text "null", and each double quote is doubled, so
		// a"b becomes a""b and stays inside its quoted literal.
		return String.valueOf(value).replace("\"", "\"\"");
	}

	/**
	 * Builds a CartItem from productInfo and the current quantity, inserts it as a ShoppingCart
	 * row with flag "1" and colour and size ids "0" unless a flagged row for the same product id
	 * already exists, then shows a toast and opens ShoppingCart. Every value is read through "" +
	 * get(...), so a missing key becomes the text "null".
	 */
	static void addToCart(ProductImageDetail detail) {
		HashMap info = detail.productInfo;
		String id = "" + info.get("Id");
		String productName = "" + info.get("productName");
		String barcode = "" + info.get("barcode");
		String price = "" + info.get("price");
		// Slashes are removed from the unit, so "/box" is stored as "box".
		String unit = ("" + info.get("unit")).replace("/", "");
		CartItem item = new CartItem();
		item.setProductName(productName);
		item.setProductId(id);
		item.setRemark(barcode);
		item.setPrice(price);
		item.setUnit(unit);
		item.setQty(Float.toString(detail.quantity));
		item.setColorId("0");
		item.setSizeId("0");
		item.setFlag("1");
		item.setImageUrl("" + info.get("image"));
		item.setBusinessId("" + info.get("userid"));
		Log.i("getuserid", "businessid=" + info.get("userid"));
		item.setUserId(detail.userId);
		Log.i("getuserid", "userid=" + detail.userId);
		Boolean added;
		// Only insert when the product is not already in the cart
		if ("0".equals(Database.queryString("select count(ProductID) from ShoppingCart where flag='1' and ProductID ='"
				+ item.getProductId().replace("'", "''") + "'"))) {
			// Each value is quoted with inner quotes doubled and followed by a comma, except the
			// last, so the pieces join into the VALUES list in the same order as the column list.
			String idValue = "\"" + escapeSql(item.getProductId()) + "\" ,";
			String nameValue = "\"" + escapeSql(item.getProductName()) + "\" ,";
			String unitValue = "\"" + escapeSql(item.getUnit()) + "\" ,";
			String imageValue = "\"" + escapeSql(item.getImageUrl()) + "\" ,";
			String remarkValue = "\"" + escapeSql(item.getRemark()) + "\" ,";
			String priceValue = "\"" + escapeSql(item.getPrice()) + "\" ,";
			String qtyValue = "\"" + escapeSql(item.getQty()) + "\" ,";
			String colorValue = "\"" + escapeSql(item.getColorId()) + "\" ,";
			String sizeValue = "\"" + escapeSql(item.getSizeId()) + "\" ,";
			String flagValue = "\"" + escapeSql(item.getFlag()) + "\" ,";
			String businessValue = "\"" + escapeSql(item.getBusinessId()) + "\" ,";
			String userValue = "\"" + escapeSql(item.getUserId()) + "\"";
			added = Database.executeSql("insert into ShoppingCart (ProductID,ProductName,Unit,ImageUrl,Remark,Price,QTY,Colorid,Sizeid,Flag,BusinessID,UserID) values ("
					+ idValue + nameValue + unitValue + imageValue + remarkValue + priceValue + qtyValue + colorValue
					+ sizeValue + flagValue + businessValue + userValue + ")");
		} else {
			// A product already in the cart counts as a failed add.
			added = Boolean.FALSE;
		}
		String tag;
		String message;
		if (added) {
			tag = "add success";
			message = "add success";
		} else {
			tag = "add fail";
			message = "add fail";
		}
		Log.i(tag, message);
		// The toast and the cart screen below appear whether or not the insert succeeded; only the
		// log tag differs.
		Toast.makeText(detail.getApplicationContext(), "\u5df2\u7ecf\u6dfb\u52a0\u5230\u8d2d\u7269\u8f66", Toast.LENGTH_LONG).show();
		// The cart opens next, given the product's seller as its "businessid"
		Intent intent = new Intent(detail, ShoppingCart.class);
		intent.putExtra("businessid", "" + info.get("userid"));
		detail.startActivity(intent);
	}

	/**
	 * Passes the whole imageUrls array and the tapped position to ImagePlayActivity, plus userId
	 * under the key "0".
	 */
	static void openImage(ProductImageDetail detail, int position) {
		Intent intent = new Intent(detail, ImagePlayActivity.class);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", detail.imageUrls);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
		intent.putExtra("0", detail.userId);
		detail.startActivity(intent);
	}

	/**
	 * Splits the reply on commas and reads fixed positions: 0 id, 5 name, 6 barcode, 9 price, 15
	 * unit, with the last field stored as userid, which addToCart later sends as the business id.
	 */
	static void bindData(ProductImageDetail detail, String data) {
		Log.i("bindData", "bindData=".concat(String.valueOf(data)));
		String[] fields = data.split("\\,");
		detail.productInfo = new HashMap<>();
		int length = fields.length;
		int index = 18;
		// Fields from index 18 up to the last one may hold image file names; the last field is the user id
		if (length > 18) {
			// Logs the number of candidate picture fields, e.g. 22 fields gives 3 (indexes 18 to
			// 20).
			Log.i("img length", "img length=".concat(String.valueOf(fields.length - 19)));
			List<String> images = new ArrayList<>();
			if (fields.length > 18) {
				// Only fields containing a dot are kept as picture names, so fields 18 to 20 of
				// "a.jpg", "", "b.png" give two images.
				for (; index < fields.length - 1; index++) {
					Log.i("arrStrings[i]", "arrStrings[i]=" + fields[index]);
					if (("" + fields[index]).indexOf(".") >= 0) {
						images.add(fields[index]);
					}
				}
				detail.imageUrls = new String[images.size()];
				images.toArray(detail.imageUrls);
				if (detail.imageUrls.length > 0) {
					// The first picture doubles as the image stored with the cart item.
					detail.productInfo.put("image", detail.imageUrls[0]);
				}
			}
		}
		detail.productInfo.put("userid", fields[fields.length - 1]);
		detail.productInfo.put("productName", fields[5]);
		detail.productInfo.put("barcode", fields[6]);
		detail.productInfo.put("Id", fields[0]);
		detail.productInfo.put("price", fields[9]);
		detail.productInfo.put("unit", fields[15]);
		Log.i("imageUrls.length", "imageUrls.length=" + detail.imageUrls.length);
		// Title is the name, a currency symbol, the price, a slash and the unit.
		detail.titleView.setText(fields[5] + "   \uffe5" + fields[9] + "/" + fields[15]);
		// With no pictures the grid gets neither an adapter nor a click handler.
		if (detail.imageUrls.length > 0) {
			((GridView) detail.listView).setAdapter(new ProductImageAdapter(detail));
			detail.listView.setOnItemClickListener(new ProductImageItemClickListener(detail));
		}
	}

	/**
	 * Shared onClick for the plus and minus buttons; both find the QTY field through the pressed
	 * button's parent. Plus stops below 9999 and minus never goes under 1, so 1 stays 1 on minus
	 * and an emptied field becomes 1 on plus; quantity changes only when the field does.
	 */
	public void changeqty(View view) {
		int viewId = view.getId();
		float qty = 0;
		EditText qtyEdit ;
		switch (viewId) {
		case R.id.addQTYButton:
			Log.i("aa", "add");
			qtyEdit = (EditText)((View)view.getParent()).findViewById(R.id.QTYEditText);
			if(qtyEdit!=null)
			{
				// an emptied field counts as 0
				qty = qtyEdit.length() > 0 ? Float.parseFloat(qtyEdit.getText().toString()) : 0;
				if(qty<9999)
				{
					qty++;
					qtyEdit.setText(String.valueOf(qty));
					quantity = qty ;
				}
			}
			break;
		case R.id.reduceQTYButton:
			Log.i("aa", "reduce");
			qtyEdit = (EditText)((View)view.getParent()).findViewById(R.id.QTYEditText);
			if(qtyEdit!=null)
			{
				qty = qtyEdit.length() > 0 ? Float.parseFloat(qtyEdit.getText().toString()) : 0;
				if(qty>1)
				{
					qty--;
					qtyEdit.setText(String.valueOf(qty));
					quantity = qty;
				}
			}
				
			break;
		default:
			break;
		}
		Log.i("myqty", "myqty="+quantity);
	}
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	SharedPreferences myUserInfo = getSharedPreferences("user_info", MODE_PRIVATE);
    	server = myUserInfo.getString("server", "");
    	super.onCreate(savedInstanceState);
    	// Must come before setContentView, after which window features can no longer be requested.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.product_image_grid);
        quantity = 0;
        serverUrl = myUserInfo.getString("server", getString(R.string.weburl));
        // The image loader has to be initialised before the grid's adapter shows any picture.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        Log.i("ww", "ww1");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productId = bundle.getString("productid");
            userId = bundle.getString("userid");
        }
        Log.i("ww", "getuserid="+userId);
        // Loading shows the stub drawable, a missing or failed picture shows the round one;
        // RGB_565 uses half the memory per pixel of ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.round)
				.showImageOnFail(R.drawable.round)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565) 
				.build();
        Log.i("ww", "ww3"); 
        listView = (GridView) findViewById(R.id.gridview);
        ((GridView) listView).setOnScrollListener(new ProductImageScrollListener(this));
        Button closeButton = (Button)findViewById(R.id.returnButton);
        closeButton.setOnClickListener(new ProductImageCloseListener(this));
		
		// Request the product details from the server
      if(productId!= null)
      {
    	  Log.i("typeOne22", "typeOneId:"+typeOneId+"  "+typeTwoId);
  			RequestParams params = new RequestParams();
  			
  			// The "sign" parameter is the MD5 of a fixed prefix joined with the product id.
  			String clearstring = "www.store.example"+productId;
  			String tablename = "product";
  			params.put("userid", userId);
  			params.put("id", productId);
  			params.put("table", tablename);
  			params.put("sign", AppUtils.md5(clearstring));
  			dataAction = "getdatalist";
  			String getUrl = myUserInfo.getString("server", getString(R.string.weburl))
  					+ "httpbusiness/jxc/getdatabyid.ashx";	  
  			try {
  				Log.i("getUrl2", getUrl);
  				// Availability is checked but the request is sent either way.
  				boolean isconnect = AppUtils.isNetworkAvailable(getApplicationContext());
  				ApiClient.get(getUrl , params, new ProductImageLoadHandler(this)); 
  			} catch (Exception ex) {

  				Log.i("ex", ex.getMessage());

  			}
  		}
        
        // bindData writes to titleView, which is assigned only here at the end of onCreate.
        titleView = (TextView)findViewById(R.id.title);
        Button actionButton = (Button)findViewById(R.id.buyButton);
        actionButton.setOnClickListener(new ProductImageAddToCartListener(this));
    } 
    
}
