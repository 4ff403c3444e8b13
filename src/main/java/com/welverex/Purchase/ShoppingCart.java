/*
 * Shows the locally stored cart as a list, lets the user change quantities in place, clear or
 * reload the cart, and hands the rows to SubmitOrder. onCreate reads user settings and creates
 * empty lists, and every onResume calls loadCart, which rebuilds cartItems from CartDao as one map
 * per row and binds a new ShoppingCartAdapter. The quantity buttons edit a row's text field and
 * write the new value through CartDao at once, so the database holds current quantities while the
 * maps in cartItems keep the loaded ones. On submit, ids and quantities come from
 * CartDao.getCartSummary and the row maps from cartItems.
 */
package com.welverex.Purchase;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.priroza.Config.UserSpace;
import com.welverex.http.ApiClient;
import com.welverex.db.CartDao;
import com.welverex.db.CartItem;
import com.welverex.db.Database;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ShoppingCart extends Activity implements AbsListView.OnScrollListener {
    
    ShoppingCartAdapter cartAdapter;
    ListView listView;
    /**
     * Rows for the adapter, each a HashMap keyed productName, barcode, price, unit, qty, userid,
     * Id and image; its positions are the list positions that saveQuantity receives.
     */
    ArrayList cartItems;
    private int pageNumber;
    private int pageSize;
    private int visibleItemCount; // 当前窗口可见项总数
    /**
     * One past the last visible row, set by onScroll; it equals the row count only when the list
     * is scrolled to its end.
     */
    private int lastVisibleIndex=0;
	String server;
	@SuppressWarnings("rawtypes")
	private HashMap qtyCache = null;
	public String mode;
	/**
	 * sellerIds and prices are reset only in onCreate, so across reloads they keep sellers seen in
	 * earlier loads of the same activity.
	 */
	private ArrayList selectedItems = new ArrayList();
	private ArrayList sellerIds = new ArrayList();
	private ArrayList prices = new ArrayList();
	private int[] columnIds ;
	private String userRole;
	public  String flag;
	private String userId;
	private String businessId;
	private static ApiClient client =ApiClient.getInstance();
	private Boolean isLoadFinished;
	View.OnCreateContextMenuListener contextMenuListener=new ShoppingCartContextMenuListener(this);

	/**
	 * Rebuilds cartItems from CartDao and binds a fresh adapter and listeners. On an empty cart it
	 * only refreshes an existing adapter and shows a toast, leaving the old adapter bound to the
	 * now-empty list.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void loadCart() {
		ArrayList items = CartDao.getCartItems();
		
        // Cleared first because onResume reloads on every return: without it each resume would
        // append a second copy of the rows, and rows already submitted would stay on screen.
        cartItems.clear();
        if (items.size() == 0) {
            if (cartAdapter != null) {
                cartAdapter.notifyDataSetChanged();
            }
            Toast.makeText(getApplicationContext(),
                    "购物车为空，请先选择商品",
                    Toast.LENGTH_LONG).show();
            return;
        }
        
        String[] columns=new String[]{"productName","barcode","price","unit"};
        int i = 0;
        while(i < items.size()) {  
        	CartItem model = (CartItem) items.get(i);
        	HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(columns[0], model.getProductName());
				map.put(columns[1], model.getRemark()); 
				map.put(columns[2], model.getPrice());
				// Shown as a slash plus the stored unit with its own slashes removed, so both kg
				// and /kg display as /kg; the unit must not be null.
				map.put(columns[3],  "/" + model.getUnit().replace("/",""));
				map.put("qty", model.getQty());
				map.put("userid", model.getBusinessId());
				map.put("Id", model.getProductId());
				// Only a seller's first row is recorded: rows from sellers 5, 5, 7 give sellerIds
				// [5, 7], and prices holds the first row's price for each at the same index.
				if(!sellerIds.contains(model.getBusinessId())){
					sellerIds.add(model.getBusinessId());
					prices.add(model.getPrice());
				}
				Log.i("model.getBusinessID()","model.getBusinessID()="+model.getBusinessId());
				map.put("image", model.getImageUrl());
				
				cartItems.add(map);
				i++;
        	}
			Log.d("aa","22");
        	columnIds  = new int[columns.length];  
        	// Row view ids are looked up by name, so the row layout must contain views named
        	// productName, barcode, price and unit; getIdentifier yields 0 for a missing one.
        	for(int j = 0; j<columns.length; j++){  
        	int resid = getResources().getIdentifier(columns[j], "id", AppUtils.appPackageName);  
        	columnIds[j] = resid;  
        			}  
        	Log.i("rid", Arrays.toString(columnIds));
        	  
			listView.setItemsCanFocus(false);
        cartAdapter = new ShoppingCartAdapter(this,this, cartItems,columns,columnIds);
        listView.setAdapter(cartAdapter);
			listView.setOnItemClickListener(new ShoppingCartItemClickListener(this));
    		listView.setOnScrollListener(this);
			        
    }
	/**
	 * Writes a row's new quantity to the database by the row's product id; position must be a
	 * valid index into cartItems.
	 */
	private void saveQuantity(int position,float qty) {
		Log.i("add qry","saveQtyDictionary="+position);
		HashMap itemMap= (HashMap)cartItems.get(position);
    	 CartDao.updateQty(itemMap.get("Id").toString(), Float.toString(qty));
		
	}
    /**
     * Closes the activity only for the return button; any other view passed in is ignored.
     */
    public void barButtonClick(View sender) {
        if (sender.getId() == R.id.returnButton) {//返回
        	Log.i("ss","1 click");
            
            this.finish();
            
        }

    }
    public void btnclick(View view) {
	   switch(view.getId()) { 

	   case R.id.submitButton: {//提交购物车
		   SharedPreferences settings = this.getSharedPreferences("user_info", MODE_PRIVATE);
		   Log.i("idsString","submit1");
		   String uid = settings.getString("userid", "0");
		   // A stored user id of 0 or blank means nobody is logged in: the login screen opens and
		   // the submit stops.
		   if ("0".equals(uid) ||"".equals(uid) ) {
           	Log.i("idsString","submit2");
				Intent intent = new Intent();
	            Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				intent.setClass(ShoppingCart.this, UserSpace.class);
				startActivityForResult(intent, 0);
	  			Toast.makeText(getApplicationContext(), "请先登录或者注册", Toast.LENGTH_LONG).show();
	  			 
	  		   return;
		   }
		   else{
			   Log.i("idsString","submit3");
			   
			   // The summary holds ids and quantities separated by a colon, each comma-separated;
			   // e.g. 5,8:1.0,2.0 gives ids 5,8 and qtylist 1.0,2.0. A summary without a colon
			   // makes strings[1] throw.
			   String strUIds = CartDao.getCartSummary(); 
			   String[] strings=strUIds.split(":");
			   strUIds=strings[0];
			   Log.i("idsString","submit41");
			   String qtylist=strings[1];
			   Log.i("idsString","qtyList="+qtylist);
			   String[] ids = strUIds.split("\\,");
	            ArrayList arrayList = new ArrayList();
	 
	                   
	            Log.i("idsString","submit5");
	            // Repeated ids are dropped while keeping the order in which each first appears.
	            for (int i = 0; i <ids.length; i++) {
	                if (!arrayList.contains(ids[i])) {
	                    arrayList.add(ids[i]);
	                }
	            }
	            Log.i("idsString","submit6");
	            String strIds = TextUtils.join(",", arrayList);
	            String priceString = TextUtils.join(",", prices);
	            String strSellerIds = TextUtils.join(",", sellerIds);
	            
	    		    Log.i("idsString",strIds);
	    		    Log.i("qtyList",qtylist);
	    		   
					// An empty id part splits into a single empty id, so strIds is empty and
					// SubmitOrder is not opened.
					if (strIds.length() > 0) {
						Log.i("idsString","submit5");
						Intent intent = new Intent();
						intent.setClass(ShoppingCart.this, SubmitOrder.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("arrayList",  cartItems);
						bundle.putString("ids", strIds);
						bundle.putString("qtylist", qtylist);
						bundle.putString("mode", "add");
						intent.putExtras(bundle);
			            startActivityForResult(intent, 0);
					
	
					}
	}break;
	   }

	   // The adapter is only touched when rows exist, which means loadCart has already created it;
	   // the table delete runs either way.
	   case R.id.clearButton: {
		   if (cartItems.size() > 0) {
    			   cartItems.clear();
    	             
    	                cartAdapter.notifyDataSetChanged();
    	            }
		   SharedPreferences.Editor config  = getSharedPreferences("user_info",MODE_PRIVATE).edit();
		   config.putString("ids", "");
		   config.commit();
		   String sql="delete from  ShoppingCart ";
		   Database.executeSql(sql); 
	   }    
	   break;    

	   case R.id.refreshButton: {//刷新购物车
		   if (cartItems.size() > 0) {
			   cartItems.clear();
	                cartAdapter.notifyDataSetChanged();
	            }
			// loadCart clears cartItems itself, so the clear above only empties the screen in case
			// the reload finds nothing.
			pageNumber = 1;
			loadCart();
			
			} 
	   break; 

	   }

    }
    public void changeqty(View view) {
	   switch(view.getId()) { 

	   // The quantity field is found through the button's parent, so both must share the row
	   // layout. An emptied field counts as 0; other text that is not a number makes parseFloat
	   // throw. Increments stop at 9999:
	   // 9998 goes to 9999 and then no further.
	   case R.id.addQTYButton: {
		   Log.i("aa", "add");
		   	View parent = (View) view.getParent();
		   	float oldqty = 0;
			EditText editText = (EditText) parent.findViewById(R.id.QTYEditText);
			if (editText != null) {
				oldqty = editText.length() > 0 ? Float.parseFloat(editText.getText().toString()) : 0;
				if(oldqty< 9999){
					float qty = oldqty+1;
					// String.valueOf on a float shows a decimal part, so a field reading 3 becomes
					// 4.0.
					editText.setText(String.valueOf(qty));
					Log.i("add qry","add qty");
					Log.i("add qry","add qty tag="+editText.getTag());
					// The field's tag must hold the row position as integer text; it picks the
					// cartItems row whose product id is updated.
					saveQuantity(Integer.parseInt(editText.getTag().toString()),qty);
				}
				
			}
	   }

	   break;  

	   // Same parent lookup, empty-field rule and tag rule as the add button; decrements stop at
	   // 0, so 1 goes to 0 and further presses do nothing.
	   case R.id.reduceQTYButton: {
		   Log.i("aa", "reduce");
			View parent = (View) view.getParent();
			float oldqty = 0;
			EditText editText = (EditText) parent.findViewById(R.id.QTYEditText);
			if (editText != null) {
				oldqty = editText.length() > 0 ? Float.parseFloat(editText.getText().toString()) : 0;
				if(oldqty>0){
					float qty = oldqty - 1;
					editText.setText(String.valueOf(qty));
					saveQuantity(Integer.parseInt(editText.getTag().toString()),qty);
				}
				
			}
	   }    
	   break;    

	   }

    }

    /**
     * Acts only on RESULT_OK for request code 1 with a non-empty sql extra, and then only logs it;
     * both activities started here use request code 0.
     */
    @Override
	protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
		Log.d("onActivityResult","onActivityResult"+requestCode);
    	if (data == null) {
		      return;
		    }
		if (resultCode == RESULT_OK && requestCode==1) {
			Log.d("RESULT_OK ","RESULT_OK ");
				Bundle bundle = data.getExtras();
		
			if (bundle == null) {
				return;
			}
			Log.d("RESULT_OK ","RESULT_OK 2");
			String sql = bundle.getString("sql");
			if (sql == null || sql.length()<=0)
			{
				Log.i("sql is null","sql is null");
				return;
			}
			Log.d("RESULT_OK ","RESULT_OK 3"+sql);
			Log.i("sql=", String.valueOf(sql));
		} 

		
	}

	/**
	 * Reads role, user id and server from user_info, reads optional flag, mode and businessid
	 * extras, and creates the lists that loadCart fills; the loading itself waits for onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("aa","00");
		Log.d("onCreate","onCreate");
		super.onCreate(savedInstanceState);		
		SharedPreferences setPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
		userRole=setPreferences.getString("userrole", "0");
		userId=setPreferences.getString("userid","119");
		server=setPreferences.getString("server","");
		// Only the stored preference receives the default; the server field itself keeps the empty
		// value for this instance.
		if(server.length()==0){
			SharedPreferences.Editor config  = setPreferences.edit();
			config.putString("server", "http://shop.example/");
			config.commit();
		}
		businessId = "0";
	
	    setContentView(R.layout.shopping_cart);
	
		Intent intent = getIntent();
		  Bundle bundle = intent.getExtras();
		  if(bundle!=null){
			  if(bundle.containsKey("flag"))
		       flag = bundle.getString("flag");
			  if(bundle.containsKey("mode"))
				  mode=bundle.getString("mode");
			  if(bundle.containsKey("businessid"))
		         businessId = bundle.getString("businessid");
		  
		  }
		selectedItems = new ArrayList();
		prices=new ArrayList();
		sellerIds=new ArrayList();
		pageSize = 50;
		pageNumber = 1;
		isLoadFinished=false;
		cartItems = new ArrayList();
		qtyCache = new HashMap();
		listView= (ListView) findViewById(R.id.listView);
		listView.setOnCreateContextMenuListener(contextMenuListener);
		Log.i("aa","22");
	}
	@Override
	protected void onResume()
	{
		super.onResume();//必须调用父类方法
		Log.d("view will appear","view will appear");
		// Runs on every return to this screen, e.g. after SubmitOrder or the login screen closes,
		// so the list is rebuilt from the cart table each time.
		loadCart();

	}


    
    /** 
     * 滚动状态改变时调用该方法
	 * scrollState 当前滚动状态
		 * SCROLLSTATE_IDLE = 0;空闲状态
		 * SCROLLSTATE_TOUCH_SCROLL = 1;触屏滚动时的状态
		 * SCROLLSTATE_FLING = 2;快速滑动后的状态
	*/  
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {  
		// The adapter exists here because this listener is only attached in loadCart after the
		// adapter is created.
		int totalItemCount=cartAdapter.getCount();
		Log.d("onScroll","count="+totalItemCount+" visibleLastIndex="+lastVisibleIndex);
		  // Acts only when scrolling stops with the last row in view, and then it only logs and,
		  // if isLoadFinished is set, shows a toast.
		  if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE  
				  && lastVisibleIndex == totalItemCount){  
			    Log.i("LOADMORE","loading...");
			  	if(isLoadFinished){
			  		Toast.makeText(getApplicationContext(), "Load finish", Toast.LENGTH_LONG).show();
			  	}
		 }  
	 }  
	  
	 /** 
	  * @param firstVisibleItem 当前能看见的第一个列表项ID（从0开始） 
	  * @param visibleItemCount 当前能看见的列表项个数（小半个也算） 
	  * @param totalItemCount   列表项共数 
	  * 滚动时一直调用
	  */  
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {  
		 this.visibleItemCount = visibleItemCount;  
		 // E.g. first visible row 12 with 8 rows visible gives 20, which equals the count of a
		 // 20-row list.
		 lastVisibleIndex = firstVisibleItem + visibleItemCount;
		 Log.d("onScroll","visibleLastIndex"+lastVisibleIndex);
	  }
}
