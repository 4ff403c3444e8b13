/*
 * Collects contact details for an order and posts the chosen rows to the server as a string of
 * JSON objects. onCreate reads the ids, quantities and row maps passed in, shows the cart total
 * from CartDao and requests the user's record, which showUserData can use to prefill the name,
 * phone and address. Saving checks the login, that rows exist and that the contact fields are
 * filled, then submitOrder builds one JSON object per row with a positive quantity and posts them
 * with SubmitOrderPostCallback. The ids, quantity list and row list are read by position together,
 * so their orders must match.
 */
package com.welverex.Purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.priroza.Config.UserSpace;
import com.welverex.http.ApiClient;
import com.welverex.db.CartDao;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SubmitOrder extends Activity {
	ArrayList cartItems;
	private HashMap  itemMap;
    EditText nameEdit,phoneEdit,addressEdit;
    private EditText remarkEdit;
	private RadioGroup deliveryTypeGroup;
	public String deliveryCycle;
	String payType;
    private TextView totalText;
	/**
	 * submitOrder adds to description and total without resetting them, so they accumulate over
	 * every call on this instance.
	 */
	String server,description="",requestAction;
	float total=0;
	private String mode;
	private String qtyList;
	private String ids;
	private String orderId;
	private static ApiClient client =ApiClient.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The delivery period starts as the one-time option; save appends it to the remark.
    	deliveryCycle="仅送一次";
    	SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);
    	server = settings.getString("server", "");
        // Be sure to call the super class.
    	
        super.onCreate(savedInstanceState);
        // Custom title bar
     	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);	
     	setContentView(R.layout.submit_order);
     	
     	// The custom title layout can only be set after setContentView, and only because the
     	// feature was requested before it.
     	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar_done);
     	TextView titleText = (TextView) this.findViewById(R.id.title);
        
        itemMap=new HashMap();
        totalText = (TextView)findViewById(R.id.TotalText);
        nameEdit = (EditText)findViewById(R.id.NameEditText);
        addressEdit = (EditText)findViewById(R.id.AddressEditText);
        remarkEdit = (EditText)findViewById(R.id.RemarkEditText);
        phoneEdit = (EditText)findViewById(R.id.PhoneEditText);
        deliveryTypeGroup = (RadioGroup) findViewById(R.id.rg_type);
        remarkEdit.setText("仅送一次");
        deliveryTypeGroup.setOnCheckedChangeListener(new SubmitOrderRadioListener(this));
        Button returnbutton = (Button) this.findViewById(R.id.returnButton);
	    returnbutton.setOnClickListener(new SubmitOrderCloseListener(this));
	    Button savebutton = (Button) this.findViewById(R.id.saveButton);
	    savebutton.setOnClickListener(new SubmitOrderSaveListener(this));
	    Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle!=null){
			
			 // ids and qtylist are comma-separated in matching order and arrayList holds the
			 // caller's row maps; the total shown comes from CartDao, not from these rows.
			 ids=bundle.getString("ids");
			 qtyList=bundle.getString("qtylist");
			cartItems=(ArrayList) bundle.getSerializable("arrayList");
			 mode=bundle.getString("mode");
			 orderId=bundle.getString("id");
			 totalText.setText(""+CartDao.getTotalPrice());
		}
		
		titleText.setText(getString(R.string.SubmitOrder));
		"find".equals(mode);
			SharedPreferences setPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
			// This local server falls back to the weburl resource, while the field read at the
			// start of onCreate falls back to an empty value.
			String server = setPreferences.getString("server", getString(R.string.weburl));
			String  userid=setPreferences.getString("userid","0");
			RequestParams params = new RequestParams();
			params.put("userid", userid);
			requestAction="getuserdata";
			
			String url = server + "AjaxFunction/GetUserList.ashx";
			// Without a network onCreate ends here after the toast, so the contact fields are not
			// prefilled.
			if(!AppUtils.isNetworkAvailable(getApplicationContext())){
				Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();

            return;
			 }
	            ApiClient.get(url, params, new SubmitOrderUserDataCallback(this));

    }

    // Fills the contact fields from a comma-separated user record
    void showUserData(String userData) {
    	SharedPreferences setPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
    	setPreferences.getString("server", getString(R.string.weburl));
    	setPreferences.getString("userid", "0");
    	// Needs at least 8 fields; field 4 fills the name, 2 the phone and 3 the address, and a
    	// shorter record leaves all three unchanged.
    	String[] fields = userData.split("\\,");
    	if (fields.length > 7) {
    		nameEdit.setText(fields[4]);
    		phoneEdit.setText(fields[2]);
    		addressEdit.setText(fields[3]);
    	}
    }

    /**
     * Sets the payment type and then runs the same save path as the save button.
     */
    public void pay(View view) {
		if (view.getId() == R.id.SubmitButton) {
			payType="hudaofukuan";
			save(); 	
	    	
	    }
	}
    public void save(View view) {
		if (view.getId() == R.id.saveButton) {
			save(); 	
	    	
	    }
	}
    

    //保存
    final void save() {
    	SharedPreferences settings = getSharedPreferences("user_info", MODE_PRIVATE);
 	   
 	   String uid = settings.getString("userid", "0");
 	     Log.i("userid","userid="+String.valueOf(uid));
	     // Only a positive numeric user id counts as logged in; otherwise the login screen opens
	     // and saving stops, and a non-numeric stored id makes parseInt throw.
	     if(Integer.parseInt(uid)>0){
	    	 
	     }
	     else{
	    	 Intent intent = new Intent();
	    	 intent.setClass(SubmitOrder.this, UserSpace.class);
				startActivityForResult(intent, 0);
				Toast.makeText(getApplicationContext(), "请先登录或者注册", Toast.LENGTH_LONG).show();

	    	 return;
	     } 	   
	     // Checks the rows handed in (the cart's, or the products checked in BuyProduct). If there
	     // are none, this activity closes.
	     ArrayList items = cartItems;
		
	        if (items.size() == 0) {
	            Toast.makeText(getApplicationContext(),
	                    "购物车为空，请先选择商品",
	                    Toast.LENGTH_LONG).show();
	            finish();
	            return;
	        }
	        
    	Log.i("save","11");
    	String name=nameEdit.getText().toString();
    	String address=addressEdit.getText().toString();
    	String phone=phoneEdit.getText().toString();
    	// The remark sent is the typed remark followed by a space, the delivery-period label and
    	// the current delivery period.
    	String remark=remarkEdit.getText().toString()+" 送货周期:"+deliveryCycle;
    	Log.i("save","12");
    	// The first empty field among name, address and phone shows its prompt and stops the save
    	// before anything is sent.
    	if ("".equals(name) ) {   		
    		Toast.makeText(getApplicationContext(), this.getString(R.string.PleaseInput)+this.getString(R.string.space)+this.getString(R.string.Contact), Toast.LENGTH_LONG).show();
  			
    		return;
  		  }
  		if ("".equals(address) ) {
  			Toast.makeText(getApplicationContext(), this.getString(R.string.PleaseInput)+this.getString(R.string.space)+this.getString(R.string.Address), Toast.LENGTH_LONG).show();
  			
    		return;
  		  }
           if ("".equals(name) ) {
        	   Toast.makeText(getApplicationContext(), this.getString(R.string.PleaseInput)+this.getString(R.string.space)+this.getString(R.string.Username), Toast.LENGTH_LONG).show();
     			
	    		return;
  		  }
           if ("".equals(phone) ) {
        	   Toast.makeText(getApplicationContext(), this.getString(R.string.PleaseInput)+this.getString(R.string.space)+this.getString(R.string.Phone), Toast.LENGTH_LONG).show();
      			
 	    		return;
  		  }
  		  
  		  submitOrder(remark);
    	

    }
    /**
     * setCancelable(false) keeps the dialog open on back or outside taps, so it closes only
     * through the Buy or Not Buy button listeners.
     */
    public final void showPurchaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(this.getString(R.string.Please_Purchase_On_iosbuy_com));
        builder.setCancelable(false)
               .setPositiveButton(this.getString(R.string.Buy), new SubmitOrderBuyListener(this))
               .setNegativeButton(this.getString(R.string.NotBuy), new SubmitOrderCancelListener(this));
        builder.show();
    }

    // Escapes user-entered text for use inside a JSON string value
    private static String escapeJson(CharSequence text) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; e.g. say "hi" becomes say \"hi\".
        return text.toString().replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Pairs the i-th id, quantity and row map, skips rows whose quantity is not above zero, and
     * posts the result with the user id, table sell and mode add.
     */
    private void submitOrder(String remark) {

		SharedPreferences setPreferences = this.getSharedPreferences("user_info", MODE_PRIVATE);
		String  role=setPreferences.getString("userrole","0");
		String  userid=setPreferences.getString("userid","0");
		
		String server = setPreferences.getString("server","");
		Log.i("userid","userid="+String.valueOf(userid));
		// The order number is S followed by the current date-time with dashes, colons and spaces
		// removed, shared by every row of this submit.
		String ordernum="S"+AppUtils.currentDateTime().replace("-","").replace(":", "").replace(" ", "");
		String Id=ids;
		String  qtys=qtyList;
		String[] ids = Id.split("\\,");
		String[] qtyArray =qtys.split("\\,");
		String tableData="";
		// Loops over the ids, so qtyArray and cartItems need at least as many entries; cartItems
		// row i is paired with quantity i.
		for (int i = 0; i <ids.length; i++) {
			
			HashMap  model=(HashMap) cartItems.get(i);
			String qty=qtyArray[i];
			if(Float.parseFloat(qty)>0){
			String price=model.get("price").toString();
			// E.g. quantity 2.0 at price 3.5 gives 7.0, which is added to total and written as
			// both actualpay and shouldpay.
			float subTotal=Float.parseFloat(qty)*Float.parseFloat(price);
			total=total+subTotal;
			String buyerid=model.get("userid").toString();
			// Each kept row adds name_barcode(qty*price); to the description.
			description=description+model.get("productName")+"_"+model.get("barcode")+"("+qty+"*"+price+");";
			// Each row is a JSON object followed by '|', so two rows read "{...}|{...}|". Only the
			// contact fields and the order remark pass through escapeJson.
			tableData = tableData 
					+"{\"buyerid\":"+userid+","
					+ "\"remark\":\"shopping cart\","
					+ "\"flag\":1,"
					+ "\"sellprice\":"+price+","
					+ "\"actualpay\":"+subTotal+","
					+ "\"producttype\":"+model.get("producttype")+","
					+ "\"warehouseid\":"+model.get("warehouseid")+","
					+ "\"colorid\":0,"
					+ "\"addeditdel\":1,"
					+ "\"serverid\":0,"
					+ "\"makedate\":\""+AppUtils.currentDateTime()+"\","
					+ "\"datafrom\":1,"
					+ "\"customerid\":\""+model.get("customerid")+"\","
					+ "\"selltime\":\""+AppUtils.currentDateTime()+"\","
					+ "\"barcode\":\""+model.get("barcode")+"\","
					+ "\"shipping\":0,"
					+ "\"batch\":\"1\","
					+ "\"sizeid\":0,"
					+ "\"userid\":"+buyerid+","
					+ "\"sellnum\":"+qty+","
					+ "\"preferential\":0,"
					+ "\"id\":0,"
					+ "\"shouldpay\":"+subTotal+","
					+ "\"unit\":\"\","
					+ "\"validdate\":\"2019-12-29\","
					+ "\"buyprice\":"+model.get("buyprice")+","
					+ "\"salesid\":0,"
					+ "\"ordernum\":\""+ordernum+"\","
					+ "\"productname\":\""+model.get("productName")+"\","
					+ "\"typetwoid\":"+model.get("typetwoid")+","
					+ "\"customername\":\""+escapeJson(this.nameEdit.getText())+"\","
					+ "\"phone\":\""+escapeJson(this.phoneEdit.getText())+"\","
					+ "\"address\":\""+escapeJson(this.addressEdit.getText())+"\","
					+ "\"orderremark\":\""+escapeJson(remark)+"\"}|";
			}

		}
		
		String jsonString =tableData;
		Log.i("jsonString","jsonString="+String.valueOf(jsonString));
		 RequestParams params = new RequestParams();
		params.put("userid",userid);
		params.put("table","sell");
		params.put("mode","add");
		params.put("tableData", jsonString);
		requestAction="submitorder";
		String url=server+"httpBusiness/uploadinvoicing.ashx";
		// Without a network the post is skipped after the toast and the built payload is
		// discarded.
		if(!AppUtils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();

        return;
		 }
		try{
			ApiClient.post(url, params, new SubmitOrderPostCallback(this));
        }catch (Exception e) {
        }

	}

}
