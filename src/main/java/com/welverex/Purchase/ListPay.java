/*
 * Two-entry list, receivables then payables, whose taps open the matching server page in
 * MyWebview. The base address comes from the "server" preference, or the weburl resource when none
 * is saved. Any server other than the default domain gets its page names rewritten from .aspx to
 * .html.
 */
package com.welverex.Purchase;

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

import com.welverex.invoicing.R;

public class ListPay extends ListActivity 
{
	 @Override 
     public void onCreate(Bundle savedInstanceState) 
     {
		 super.onCreate(savedInstanceState);
         requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
         String[] listPayItems =new String[] {getString(R.string.ShouldReceive),getString(R.string.ShouldPay)};
			// Item order fixes the positions tested in onListItemClick: 0 is ShouldReceive, 1 is
			// ShouldPay.
			setListAdapter(new ArrayAdapter<String>(this,R.layout.simple_list_item,listPayItems));
		 getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		 Button returnButton=(Button) findViewById(R.id.returnButton);
		 returnButton.setOnClickListener(new ListPayCloseListener(this));
		 ListView listView=	getListView();
		 listView.setBackgroundColor(Color.WHITE);
	 }
	 
	 @Override
		protected void onListItemClick(ListView l, View v, int position, long id) {
		    Intent intent = new Intent();    
		    String url="";
		   
    	 	Bundle data =new Bundle(); 
		    
		    	SharedPreferences config = getSharedPreferences("user_info", MODE_PRIVATE);
				String host = config.getString("server", getString(R.string.weburl));
				
		    String pageUrl;
		    // Position 1 opens ActuallyPay and every other position opens shouldpay; the host must
		    // end with '/' for the path to join correctly.
		    if(position!=1)
		        pageUrl=host+"invoicing/shouldpay.aspx";
		    else
		        pageUrl=host+"invoicing/ActuallyPay.aspx";
			data.putString("url",pageUrl);
			if(host.contains("www.invoicing.example"))
			{
				url=pageUrl;
			}
			else
			{
				url=pageUrl.replace("Invoicing/","invoicing/");
				url=url.replace(".aspx",".html");
			}
			// Replaces the "url" put earlier, so MyWebview receives the rewritten address.
			data.putString("url",url);
			intent.putExtras(data);
			intent.setClass(ListPay.this, MyWebview.class);
			startActivityForResult(intent, 0);
		}
}
