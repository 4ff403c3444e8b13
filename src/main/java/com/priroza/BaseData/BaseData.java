/*
 * Shows a fixed menu of eleven base-data screens and opens the one the user taps. onCreate fills a
 * ListActivity from string resources and installs a custom title bar, whose return button gets a
 * BaseDataBackListener. onListItemClick maps the tapped position to a target activity. For most
 * entries it builds a server page URL from the device language and, when the stored role is "2",
 * appends the staff id from the "user_info" preferences. The URL and any mode or belong flags go
 * to the target in the intent extras, and each target is started for a result with request code 0.
 */
package com.priroza.BaseData;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.welverex.ImagesLoad.ImageGridActivity;
import com.welverex.Purchase.MyWebview;
import com.welverex.Purchase.PerfectUserInfo;
import com.welverex.invoicing.R;

import java.util.Locale;

public class BaseData extends ListActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setListAdapter, which creates the list's content view; Android rejects
		// a window feature request made after content has been added.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		String[] items;
		// The order of these labels fixes the positions that onListItemClick switches on: index 0
		// is the product list and index 10 is the user info screen.
		items = new String[]{getString(R.string.ProductList), getString(R.string.Picture), getString(R.string.Category), 
				getString(R.string.CategoryTwo), getString(R.string.User), getString(R.string.Customer), getString(R.string.Supplier), 
				getString(R.string.Warehouse), getString(R.string.Color), getString(R.string.Size), getString(R.string.PerfectUserInfo)};
		
		setListAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item, items ));		
		// Inflates the custom title layout, which holds returnButton, so the button lookup below
		// must follow this call.
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		
		Button back = (Button)this.findViewById(R.id.returnButton);
		back.setOnClickListener(new BaseDataBackListener(this));
		ListView lv = this.getListView();
		lv.setBackgroundColor(Color.WHITE);	
				
	}
	
	/**
	 * Builds an intent for the tapped row and starts it for a result. Example: a German-locale
	 * user with role "2" and staff id "15" who taps Category gets url
	 * productType.aspx?lang=de&staffid=15 and belong=product.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {   		
		Intent intent = new Intent();  
		Bundle b = new Bundle();
		// This is the language code of the default locale, such as "en", and it is passed to the
		// server as lang.
		String suffix=  Locale.getDefault().getLanguage();   		
		String url = "";
		
		switch(position){
			case 0:
				url = "http://www.app-host.example/invoicing/productType.aspx?lang="+suffix;
				// Role and staff id default to "0" when user_info lacks them, so a staffid
				// parameter is added only for a stored role of "2".
				SharedPreferences userinfo = this.getSharedPreferences("user_info",MODE_PRIVATE);
	    		
	    		String userrole = userinfo.getString("userrole", "0");
	    		
	    		if("2".equals(userrole) ){
	    			url = url + "&staffid="+ userinfo.getString("staffid", "0");	    			
	    		}
	    		b.putString("url",url);
				b.putString("mode","list");
				intent.putExtras(b);
				
				// ProductListNet receives mode "list" along with the url.
				intent.setClass(BaseData.this, ProductListNet.class);
				break;	
			case 1:
				url = "http://www.app-host.example/invoicing/productType.aspx?lang="+suffix;				
				userinfo = this.getSharedPreferences("user_info",MODE_PRIVATE);
	    		
	    		userrole = userinfo.getString("userrole", "0");
	    		
	    		if("2".equals(userrole) ){
	    			url = url + "&staffid="+ userinfo.getString("staffid", "0");	    			
	    		}
	    		b.putString("url",url);	    					
				intent.putExtras(b);
				// The picture grid reuses the category page URL and receives neither mode nor
				// belong.
				intent.setClass(BaseData.this, ImageGridActivity.class);
				break;
			case 2:
				url = "http://www.app-host.example/invoicing/productType.aspx?lang="+suffix;
				userinfo = this.getSharedPreferences("user_info",MODE_PRIVATE);
	    		
	    		userrole = userinfo.getString("userrole", "0");
	    		
	    		if("2".equals(userrole) ){
	    			url = url + "&staffid="+ userinfo.getString("staffid", "0");	    			
	    		}
			
				// Categories, colors (case 8) and sizes (case 9) share the same URL and the
				// ProductType screen; only the belong extra tells them apart.
				b.putString("belong","product");
				b.putString("url",url);			
				intent.putExtras(b);				
				intent.setClass(BaseData.this, ProductType.class);
				
				break;
			case 3:
				url = "http://www.app-host.example/invoicing/productTypetwo.aspx?lang="+suffix;
				userinfo = this.getSharedPreferences("user_info",MODE_PRIVATE);
	    		
	    		userrole = userinfo.getString("userrole", "0");
	    		
	    		if("2".equals(userrole) ){
	    			url = url + "&staffid="+ userinfo.getString("staffid", "0");	    			
	    		}
			
				b.putString("url",url);
				intent.putExtras(b);
				intent.setClass(BaseData.this, ProductTypeTwo.class);
				break;
			case 4:
				url = "http://www.app-host.example/invoicing/UserManage.aspx?lang="+suffix;
				userinfo = this.getSharedPreferences("user_info",MODE_PRIVATE);
	    		
	    		userrole = userinfo.getString("userrole", "0");
	    		
	    		if("2".equals(userrole) ){
	    			url = url + "&staffid="+ userinfo.getString("staffid", "0");	    			
	    		}
								
				b.putString("url",url);
				b.putString("mode","view");
				b.putString("belong","customer");
				intent.putExtras(b);				
				intent.setClass(BaseData.this, UserList.class);
				break;
			case 5:
				// Customers and suppliers share Supplier.aspx and the Supplier activity; belong is
				// set both in the query string and in the extras.
				url = "http://www.app-host.example/invoicing/Supplier.aspx?belong=customer&lang="+suffix;
				userinfo = this.getSharedPreferences("user_info",MODE_PRIVATE);
	    		
	    		userrole = userinfo.getString("userrole", "0");
	    		
	    		if("2".equals(userrole) ){
	    			url = url + "&staffid="+ userinfo.getString("staffid", "0");	    			
	    		}
					
				b.putString("url",url);
				b.putString("mode","view");
				b.putString("belong","customer");
				intent.putExtras(b);
				
				intent.setClass(BaseData.this, Supplier.class);
				break;
			case 6:
				url = "http://www.app-host.example/invoicing/Supplier.aspx?belong=supplier&lang="+suffix;
				userinfo = this.getSharedPreferences("user_info",MODE_PRIVATE);
	    		
	    		userrole = userinfo.getString("userrole", "0");
	    		
	    		if("2".equals(userrole) ){
	    			url = url + "&staffid="+ userinfo.getString("staffid", "0");	    			
	    		}
				
				b.putString("url",url);
				b.putString("mode","view");
				b.putString("belong","supplier");
				intent.putExtras(b);
				
				intent.setClass(BaseData.this, Supplier.class);
				break;
			case 7:
				url = "http://www.app-host.example/invoicing/Warehouse.aspx?lang="+suffix;
				userinfo = this.getSharedPreferences("user_info",MODE_PRIVATE);
	    		
	    		userrole = userinfo.getString("userrole", "0");
	    		
	    		if("2".equals(userrole) ){
	    			url = url + "&staffid="+ userinfo.getString("staffid", "0");	    			
	    		}
				// Warehouse is started with no extras bundle.
				intent.setClass(BaseData.this, Warehouse.class);				
				break;
			case 8:
				url = "http://www.app-host.example/invoicing/productType.aspx?lang="+suffix;
				
				userinfo = this.getSharedPreferences("user_info",MODE_PRIVATE);
	    		
	    		userrole = userinfo.getString("userrole", "0");
	    		if("2".equals(userrole) ){
	    			url = url + "&staffid="+ userinfo.getString("staffid", "0");	    			
	    		} 
				
				b.putString("belong","color");		
				b.putString("url",url);	
				intent.putExtras(b);
				
				intent.setClass(BaseData.this, ProductType.class);
				break;
			case 9:
				url = "http://www.app-host.example/invoicing/productType.aspx?lang="+suffix;
				userinfo = this.getSharedPreferences("user_info",MODE_PRIVATE);
	    		
	    		userrole = userinfo.getString("userrole", "0");
	    		if("2".equals(userrole) ){
	    			url = url + "&staffid="+ userinfo.getString("staffid", "0");	    			
	    		} 
				b.putString("belong","size");
				
				b.putString("url",url);
				
				intent.putExtras(b);	
				
				intent.setClass(BaseData.this, ProductType.class);
				break;
			case 10:
				// The user info entry skips the URL logic: it starts PerfectUserInfo with an empty
				// bundle and returns early, so the shared launch at the end does not run a second
				// time.
				intent = new Intent();  
				intent.setClass(BaseData.this, PerfectUserInfo.class);
				Bundle bl = new Bundle();
				
				intent.putExtras(bl);
				startActivityForResult(intent,0);
				
				return;				
			default:			
				// Reached only for positions outside the eleven menu items; it opens the category
				// page URL in MyWebview.
				url = "http://www.app-host.example/invoicing/productType.aspx?lang="+suffix;
				userinfo = this.getSharedPreferences("user_info",MODE_PRIVATE);
	    		
	    		userrole = userinfo.getString("userrole", "0");
	    		if("2".equals(userrole) ){
	    			url = url + "&staffid="+ userinfo.getString("staffid", "0");	    			
	    		} 
				b.putString("url",url);
				intent.putExtras(b);
				intent.setClass(BaseData.this, MyWebview.class);
				break;
			
		}
		
		// Shared launch, with request code 0, for every case that breaks out of the switch.
		startActivityForResult(intent,0);			
	}
  
}
