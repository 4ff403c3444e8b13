/*
 * Shows a four-item menu of order kinds and opens OrderList for the chosen one. onCreate requests
 * the custom title feature, sets the list adapter and then applies the title layout, the order
 * Android needs for these calls. onListItemClick turns the row position into a flag string and
 * starts OrderList with it. The flag decides which orders OrderList requests and which detail
 * screen it opens.
 */
package com.welverex.Purchase;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.welverex.invoicing.R;

import java.util.Locale;

public class OrderNavigate extends ListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//使用自定义标题栏
		// The order of these entries must match the position-to-flag mapping in onListItemClick.
		String[] menus = { this.getString(R.string.PurchaseOrder),//采购订单
						   this.getString(R.string.PurchaseReturnsOrder),//采购退货
						   this.getString(R.string.SellOrder),//销售订单
						   this.getString(R.string.SellReturnsOrder)//销货退货
						 };
		this.setListAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item, menus));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		Button returnButton = (Button) findViewById(R.id.returnButton);
		returnButton.setOnClickListener(new OrderNavigateCloseListener(this));
		getListView().setBackgroundColor(Color.WHITE);
		
	}
       
    @Override  
    protected void onListItemClick(ListView l, View v, int position, long id) {  
    	Intent intent = new Intent();
    	Bundle bundle = new Bundle();
    	
    	Locale.getDefault().getLanguage();
    	
    	String flag = "1";
    	// Positions 0 to 3 map to flags "1" to "4"; any other position keeps "1".
    	switch(position){
    		case (0):
    			flag  = "1";
    			break;
    		case (1):
    			flag = "2";
    			break;
    		case (2):
    			flag = "3";
    			break;
    		case (3):
    			flag = "4";
    			break;
    	}
    	bundle.putString("flag", flag);
        intent.putExtras(bundle);
    	intent.setClass(this, OrderList.class);
    	startActivityForResult(intent,0);
    }
}
