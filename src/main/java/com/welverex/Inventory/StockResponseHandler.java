/*
 * Applies the stock list reply to InventoryList. onStart shows the loading dialog, and onFinish,
 * onFailure and onSuccess hide it. onSuccess stops on a token error and, on the exact reply
 * nopass_buy, shows a toast and opens a web page. Otherwise it parses the rows, either appending
 * to an existing list or, on a first load, building the adapter and attaching the click and scroll
 * listeners.
 */
package com.welverex.Inventory;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.welverex.http.ResponseHandler;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;
import com.welverex.util.LoadingDialog;

import java.util.ArrayList;

final class StockResponseHandler extends ResponseHandler{
    final InventoryList activity;
	
	StockResponseHandler(InventoryList activity) { 
		this.activity = activity; 
	}
	/**
	 * The null check is needed because Log.i throws on a null message.
	 */
	@Override
	public final void onFailure(Throwable error) {
		
		 LoadingDialog.hideLoading();
			if(error.getMessage()!=null)
			 { Log.i("OnFailure1!", error.getMessage()); }
	}
	

	@Override
	public final void onFinish() {
		 LoadingDialog.hideLoading();
		 Log.d("onFinish", "postfinish");
	}

	@Override
	public final void onStart() {
		 LoadingDialog.showLoading(activity, "loading");
		 Log.i("EOH", "onStart()");
	}
	@Override
	public final void onSuccess(final String response) 
	{
		LoadingDialog.hideLoading();
		// When handleTokenError returns false the reply is dropped and the list stays as it was.
		if(AppUtils.handleTokenError(response)==false)
		{
			return;
		}
		if("nopass_buy".equals(response))
		{
			Toast.makeText(this.activity.getApplicationContext(),activity.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();
			
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.store.example/invoicing/buy.aspx")); 
	          activity.startActivity(intent); 
	          return;
		}
		Log.i("get response", response);
		if(("getdatalist").equals(activity.requestType))
		{
			// Rows already present means a later page: new rows are appended and the existing
			// adapter refreshed, without rebuilding the view bindings.
			if(activity.dataList.size()>0)
				{
				activity.parseRows(response);
				activity.adapter.notifyDataSetChanged();
				return;
				}
			Log.d("initAdapter", "initAdapter");
			if(activity.dataList!=null){ activity.dataList.clear();}
			else{activity.dataList=new ArrayList();}
			activity.parseRows(response);
				
			Log.d("aa","22");
			// Each column name maps to the view id named text plus the column, such as textStock;
			// getIdentifier gives 0 when no such id exists.
			activity.resourceIds=new int[activity.columnNames.length];
			int i=0;
			for(i=0;i<activity.columnNames.length;i++)
			 {
			 	 int id = activity.getResources().getIdentifier("text"+activity.columnNames[i],"id", AppUtils.appPackageName);
				 activity.resourceIds[i] = id; 
			 }
			Log.d("aa","33");
			activity.listView = (ListView) activity.findViewById(R.id.listView);
			activity.listView.setCacheColorHint(Color.TRANSPARENT);
			activity.adapter = new SimpleAdapter(activity,
					  activity.dataList, R.layout.stock_list_item, activity.columnNames,activity.resourceIds);
			Log.d("aa","44");
			activity.listView.setAdapter(activity.adapter);
			 activity.listView.setOnItemClickListener(new ItemClickListener(activity));
			 Log.d("aa","55");
			// The scroll listener is attached only now because onScrollStateChanged reads
			// adapter.getCount.
			activity.listView.setOnScrollListener(activity);	
		}
		else if(("search").equals(activity.requestType))
		{
				// Same rebuild as the first-load path, but always clearing first; loadPage sets
				// requestType only to getdatalist.
				Log.d("initAdapter", "initAdapter");
			 if(activity.dataList!=null){ activity.dataList.clear();}
			 else{activity.dataList=new ArrayList();}
			 activity.parseRows(response);
			 Log.d("aa","22");
			 
			  activity.resourceIds=new int[activity.columnNames.length];
			 int i=0;
			 for(i=0;i<activity.columnNames.length;i++)
			 {
			 	 int id = activity.getResources().getIdentifier("text"+activity.columnNames[i],"id", AppUtils.appPackageName);
				 activity.resourceIds[i] = id; 
			 }
			 Log.d("aa","33");
			 activity.listView = (ListView) activity.findViewById(R.id.listView);
			 activity.listView.setCacheColorHint(Color.TRANSPARENT);
			 activity.adapter = new SimpleAdapter(activity,
					  activity.dataList, R.layout.stock_list_item, activity.columnNames,activity.resourceIds);
			 Log.d("aa","44");
			 activity.listView.setAdapter( activity.adapter );
			 activity.listView.setOnItemClickListener(new ItemClickListener(activity));
			 Log.d("aa","55");
			 activity.listView.setOnScrollListener( activity);
			
		}	    
		 
	}
	
}
