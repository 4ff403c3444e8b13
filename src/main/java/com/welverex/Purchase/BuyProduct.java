/*
 * Shows a paged list of products that the user can check off and hand to the order screen.
 * loadPage and searchProducts send the same list request through postRequest. showProducts
 * rebuilds the list from a response string, and appendProducts adds the rows of later pages.
 * onScroll tracks the last visible row, and when scrolling stops at the end, onScrollStateChanged
 * requests the next page until loadFinished is set. submitSelected reads checkedMap by row
 * position and starts SubmitOrder with the chosen ids.
 */
package com.welverex.Purchase;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.invoicing.R;
import com.welverex.http.ApiClient;
import com.welverex.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class BuyProduct extends Activity  implements AbsListView.OnScrollListener  {
	
	private static ApiClient apiClient=ApiClient.getInstance();
	String userId;
	private String userRole;
	EditText searchEdit;
	ListView listView;
	ArrayList products;
	ProductListAdapter adapter;
	/**
	 * Set by onScroll to firstVisibleItem+visibleItemCount and compared with the adapter count to
	 * detect the bottom of the list.
	 */
	private int lastVisibleIndex=0;
	private int visibleItemCount;
	/**
	 * Set to true once a response has fewer rows than pageSize, which stops further paging.
	 */
	Boolean loadFinished;
	String serverUrl;
	String requestType;
	String selectedRows;
	int pageSize;
	int[] columnIds;

    public String flag;
    public String mode;
	HashMap checkedMap=null;

	/**
	 * Requests page pageId of the product list. flag defaults to "1" and role is fixed to "1".
	 */
	private void loadPage(int pageId){
		SharedPreferences prefs=this.getSharedPreferences("user_info", MODE_PRIVATE);
		String userid = prefs.getString("userid", "0");

		RequestParams params = new RequestParams();
		if(flag==null){
		   flag="1";
		}
		params.put("userid", userid);
		params.put("pageid", String.valueOf(pageId));
		params.put("flag",this.flag);
		params.put("table","product");
		params.put("role","1");
		// later pages keep the search's filter
		params.put("productname", searchEdit.getText().toString());
		this.requestType="getdatalist";
		String postUrl=prefs.getString("server", getString(R.string.weburl))+"httpbusiness/jxc/getList.ashx";
		try{
		    postRequest(params,postUrl);
		}catch(Exception ex){
			Log.i("ex", ex.getMessage());
		}
	}	

	/**
	 * Issues a GET through ApiClient with a BuyProductResponseHandler. When offline, it only shows
	 * a toast.
	 */
	final void postRequest(RequestParams params,String postUrl){
		Log.i("postUrl", postUrl);
		boolean isValid=AppUtils.isNetworkAvailable(this.getApplicationContext());
		if(isValid){
		    BuyProductResponseHandler productHandler=new BuyProductResponseHandler(BuyProduct.this);
		    ApiClient.get(postUrl,params,productHandler);
		}
		else{
		    Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 把选中的商品交给下单页面
	 */
	static void submitSelected(BuyProduct activity){
		// Each builder starts with "#", and every checked row appends ",value". Stripping "#," and
		// then "#" gives a plain list: rows 2 and 5 with Ids 17 and 42 yield ids "17,42", rows
		// "2,5" and qtylist "1,1".
		StringBuilder ids=new StringBuilder("#");
		StringBuilder rows=new StringBuilder("#");
		StringBuilder qtys=new StringBuilder("#");
		ArrayList items=new ArrayList();
		for(int i=0;i<activity.listView.getCount();i++){
			// checkedMap is keyed by row position, and a missing key counts as unchecked.
			Boolean checked=(Boolean)activity.checkedMap.get(i);
			if(checked!=null&&checked){
				Log.i("getid d", "aaa");
				HashMap item=(HashMap)activity.products.get(i);
				ids.append(",");
				rows.append(",");
				rows.append(String.valueOf(i));
				ids.append(""+item.get("Id"));
				// one of each checked product
				qtys.append(",1");
				items.add(item);
			}
		}
		Log.i("getid ", ids.toString());
		// Kept on the activity, because only ids, mode, qtylist and the item maps go into the
		// Intent.
		activity.selectedRows=rows.toString().replace("#,", "").replace("#", "");
		Log.i("selectRowList ", activity.selectedRows);
		String idsString=ids.toString().replace("#,", "").replace("#", "");
		Log.i("idsString", idsString);
		// When nothing is checked, the stripped string is empty and no screen is started.
		if(idsString.length()>0){
			Intent intent=new Intent();
			intent.setClass(activity, SubmitOrder.class);
			Bundle bundle=new Bundle();
			bundle.putString("ids", idsString);
			bundle.putString("mode", "add");
			bundle.putString("qtylist", qtys.toString().replace("#,", ""));
			bundle.putSerializable("arrayList", items);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 0);
		}
	}

	/**
	 * 把下一页的数据追加到列表
	 */
	static void appendProducts(BuyProduct activity, String data){
		// Runs only when the data contains both "|" and ",". Each row needs at least 15
		// comma-separated fields because indexes 13 and 14 are read. With pageSize 50, a page of
		// 37 rows marks loading as finished.
		if(data.indexOf("|")>=0&&data.indexOf(",")>=0){
			String[] rows=data.split("\\|");
			String[] columns={"productName","barcode","price"};
			if(rows.length<activity.pageSize){
				activity.loadFinished=Boolean.TRUE;
			}
			for(int i=0;i<rows.length;i++){
				HashMap item=new HashMap();
				String[] fields=rows[i].split("\\,");
				// Field 3 is the name, fields 13 and 5 joined by a space fill the barcode column,
				// field 6 is the price and field 0 is the Id.
				item.put(columns[0], fields[3]);
				item.put(columns[1], fields[13]+" "+fields[5]);
				item.put(columns[2], fields[6]);
				item.put("Id", fields[0]);
				item.put("userid", fields[14]);
				if(fields.length>9){
					item.put("image", fields[9]);
				}
				activity.products.add(item);
			}
			activity.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 按商品名称搜索
	 */
	static void searchProducts(BuyProduct activity){
		// Does nothing while the search text is empty. Otherwise it clears the list and sends the
		// page 1 request with the text as productname.
		if(!activity.searchEdit.getText().toString().equals("")){
			activity.products.clear();
			if(activity.adapter!=null){
				activity.adapter.notifyDataSetChanged();
			}
			// a search starts its own paging at page 1, as the first load does
			activity.page=1;
			activity.loadFinished=false;
			SharedPreferences prefs=activity.getSharedPreferences("user_info", MODE_PRIVATE);
			String userid=prefs.getString("userid", "0");
			RequestParams params=new RequestParams();
			if(activity.flag==null){
				activity.flag="1";
			}
			Log.i("aa", "33");
			params.put("userid", userid);
			params.put("pageid", "1");
			params.put("flag", activity.flag);
			params.put("table", "product");
			params.put("role", "1");
			params.put("productname", activity.searchEdit.getText().toString());
			activity.requestType="getdatalist";
			String postUrl=prefs.getString("server", activity.getString(R.string.weburl))
					+"httpbusiness/jxc/getList.ashx";
			try{
				activity.postRequest(params,postUrl);
			}catch(Exception ex){
				Log.i("ex", ex.getMessage());
			}
		}
	}

	/**
	 * 用返回的数据重建列表
	 */
	static void showProducts(BuyProduct activity, String data){
		// Unlike appendProducts, this replaces the list and creates a new adapter, so the adapter
		// is only non-null after the first response. It accepts data without "|" as a single row.
		if(data.indexOf(",")>=0){
			activity.products.clear();
			String[] rows=data.split("\\|");
			if(rows.length<activity.pageSize){
				activity.loadFinished=Boolean.TRUE;
			}
			String[] columns={"productName","barcode","price"};
			for(int i=0;i<rows.length;i++){
				HashMap item=new HashMap();
				String[] fields=rows[i].split("\\,");
				item.put(columns[0], fields[3]);
				item.put(columns[1], fields[13]+" "+fields[5]);
				item.put(columns[2], fields[6]);
				item.put("Id", fields[0]);
				item.put("userid", fields[14]);
				if(fields.length>9){
					item.put("image", fields[9]);
				}
				activity.products.add(item);
			}
			Log.d("aa", "22");
			// The three column keys are resolved to view ids of the same name in the app package
			// and passed to the adapter with the keys.
			activity.columnIds=new int[3];
			for(int i=0;i<3;i++){
				int identifier=activity.getResources().getIdentifier(columns[i], "id", AppUtils.appPackageName);
				activity.columnIds[i]=identifier;
			}
			Log.i("rid", Arrays.toString(activity.columnIds));
			activity.listView.setItemsCanFocus(false);
			activity.adapter=new ProductListAdapter(activity, activity, activity.products, columns, activity.columnIds);
			activity.listView.setAdapter(activity.adapter);
			activity.listView.setOnItemClickListener(new ProductItemClickListener(activity));
			// The scroll listener is attached here, so paging by scroll begins only after the
			// first list is shown.
			activity.listView.setOnScrollListener(activity);
		}
	}

	private ArrayList tempList = new ArrayList();
	public void barButtonClick(View sender) {
		switch (sender.getId()) {
		case R.id.returnButton:
			Log.i("ss", "1 click");
            this.finish();
			break;
		}
	}
	View.OnCreateContextMenuListener contextMenuListener=new ProductContextMenuListener(this);
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Log.d("onActivityResult","onActivityResult"+requestCode);
    	// Handles only requestCode 1 with RESULT_OK and a non-empty "sql" extra. Anything else is
    	// ignored.
    	if(data!=null){
    	  if(resultCode==RESULT_OK){
    		 if(requestCode==1){
    			 Log.d("RESULT_OK ","RESULT_OK ");
    		     Bundle extras = data.getExtras();
    		     if(extras!=null){
    	    		 Log.d("RESULT_OK ","RESULT_OK 2");
    		    	 String sql=extras.getString("sql");
    		    	 if(sql!=null&&sql.length()>0){
    		    		 Log.d("RESULT_OK ","RESULT_OK 3"+sql);
    		             Log.i("sql=", sql);
    		             SharedPreferences prefs=this.getSharedPreferences("user_info", MODE_PRIVATE);
    		             String weburl = prefs.getString("server", getString(R.string.weburl));
    		             RequestParams params = new RequestParams();
    		             this.requestType="search";
    		             // The first character of sql is dropped before table, userid and flag are
    		             // added. The query travels in the URL, so postRequest gets null params.
    		             String postQuery=sql.substring(1)+"&table=invoicing&userid="+prefs.getString("userid", "0")+"&flag="+this.flag;
    		             String postUrl=weburl+"httpbusiness/jxc/getProductList.ashx?"+postQuery;
    		    		 try{
    		                 this.postRequest(null,postUrl);
    		    		}catch(Exception ex){
    		    			Log.i("ex", ex.getMessage());
    		    		} 
    		    	 }
    		    	 else{
    		    		 Log.i("sql is null", "sql is null");
    		    	 }
    		     }
    		 }
    	  }
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	Log.i("aa","00");
    	super.onCreate(savedInstanceState);
		SharedPreferences prefs=this.getSharedPreferences("user_info", MODE_PRIVATE);
		userRole=prefs.getString("userrole", "0");
		userId=prefs.getString("userid", "0");
		serverUrl=prefs.getString("server", "");
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_buy);
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            flag=extras.getString("flag");
            mode=extras.getString("mode");
        }

		ArrayList<HashMap<String, Object>> data= new ArrayList();
		searchEdit=(EditText)this.findViewById(R.id.SearchEditText);
		// Each request asks for one page, and a reply shorter than 50 rows ends paging.
		pageSize=50;
		page=1;
		loadFinished=false;
		products=new ArrayList();
		checkedMap=new HashMap();
		listView=(ListView)this.findViewById(R.id.listView);
	
		Log.i("aa","22");
		this.loadPage(1);
		((Button)findViewById(R.id.returnButton)).setOnClickListener(new BuyProductCloseListener(this));
	    ((Button)findViewById(R.id.buyButton)).setOnClickListener(new BuyProductSubmitListener(this));
	    ((Button)findViewById(R.id.searchButton)).setOnClickListener(new BuyProductSearchListener(this));
    }    
	@Override
    protected void onResume() {
        super.onResume();
        Log.d("view will appear", "view will appear");
    }

	private int page;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount=visibleItemCount;
		// For example, with firstVisibleItem 40 and 10 visible rows, this is 50, which equals the
		// count of a full first page.
		this.lastVisibleIndex=firstVisibleItem+visibleItemCount;
        Log.d("onScroll","visibleLastIndex"+lastVisibleIndex);		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemCount = adapter.getCount();    //数据集的条数
        
		Log.d("onScroll","count="+itemCount+" visibleLastIndex="+lastVisibleIndex);
        // A new page is requested only when scrolling has stopped and the last row is visible.
        // After the final page, a toast is shown instead.
        if(scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == itemCount){
          Log.i("LOADMORE", "loading...");
          if(!loadFinished){
              page++;
              this.loadPage(page);  	  
		  }
		  else{
            Toast.makeText(getApplicationContext(), "Load finish", Toast.LENGTH_LONG).show();
		  }
        }
	}

}
