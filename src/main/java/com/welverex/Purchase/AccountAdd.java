/*
 * Runs a form for one income or expense record in the modes "add", "edit" and "find", which the
 * starting intent picks through its extras. onCreate reads the extras, wires the views and
 * listeners, and sends one GET request. That request loads either the user and cost-type lists or
 * the stored record. parseItemList fills nameIdMap, an id-to-name map that the spinners, fillData
 * and save all share. save reverses that map to send ids, and each request first stores a tag in
 * action. In find mode, save hands a filter string back to the caller and posts nothing.
 */
package com.welverex.Purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AccountAdd extends Activity {

	/**
	 * Both spinners show display names only; save turns the selected name back into an id through
	 * nameIdMap.
	 */
	Spinner userSpinner;
	Spinner costTypeSpinner;
	EditText userForEdit;
	EditText moneyEdit;
	EditText remarkEdit;
	EditText dateEdit;
	EditText nameEdit;
	/**
	 * Read from the "mode" extra. It also names the string resource used for the title and is sent
	 * unchanged as the "mode" parameter on save.
	 */
	private String mode;
	private String flag;
	/**
	 * The "id" extra. save replaces it with "0" in add mode or when it is absent, and the value
	 * goes out as serverid.
	 */
	private String recordId;

	/**
	 * Keys are ids and values are display names, both strings. It is filled only by parseItemList.
	 */
	private HashMap nameIdMap;
	private static ApiClient apiClient = ApiClient.getInstance();
	/**
	 * Either "User" or "Category". showAddDialog sets it and addItem reads it to pick the table
	 * and JSON shape.
	 */
	String dialogType;
	/**
	 * Tag for the request in flight, set just before each send: "getselect", "getdata", "addcost",
	 * "delete", or the dialog type.
	 */
	String action;
	String typeId;

    private android.view.View.OnTouchListener dateTouchListener = new ShowDialogTouchListener(this);
    private DatePickerDialog.OnDateSetListener dateSetListener = new AccountAddDateSetListener(this);

    // Prefixes a single character with "0"
    static String padZero(String value) {
    	// For example, "7" becomes "07" and "12" is returned unchanged.
    	return value.length() == 1 ? "0".concat(value) : value;
    }

    /**
     * Selects the first adapter entry equal to targetItem. Nothing changes for null, "0", a
     * missing adapter or no match, so the spinner keeps its current selection.
     */
    private static void selectSpinnerItem(Spinner spinner, String targetItem) {
    	if (targetItem == null) return;
    	if ("0".equals(targetItem)) return;
    	ArrayAdapter<String> adap = (ArrayAdapter<String>)spinner.getAdapter();
    	if (adap == null) { 
    		return ;
    	}
    	
    	for (int i =0;i<adap.getCount();i++){
    		String item = adap.getItem(i);
    		if (item.equals(targetItem)){
    			spinner.setSelection(i);
    			return;
    		}
    	}
    }
    
	/**
	 * The read path: the reply is handled by DataLoadCallback. Without a network, only a toast is
	 * shown and nothing is sent.
	 */
	private void sendRequest(RequestParams params, String url) {
        // Check for network connection
	        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
	      	  ApiClient.get(url , params, 
	                new DataLoadCallback(this));
	        } else {
	            Toast.makeText(
	                    getApplicationContext(), ( 
	                    		this.getString(R.string.NetworkIsUnavailable)), Toast.LENGTH_LONG).show();
	        }

		}

	/**
	 * Building the adapter also records ids in nameIdMap through parseItemList. This must happen
	 * before fillData or save can map between names and ids.
	 */
	static void setSpinnerAdapter(AccountAdd activity, Spinner spinner, String data) {
		spinner.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item,
				activity.parseItemList(data)));
	}

	// Fills the form from a comma separated record
	static void fillData(AccountAdd activity, String data) {
		// Field layout: 1 is the user id, 2 the type id, 3 userfor, 4 money, 5 date, 6 remark, 7
		// the cost type. For example, "x,3,9,Lunch,12.5,d,note,1" selects the names of ids 3 and 9
		// and checks Income.
		String[] fields = data.split("\\,");
		activity.typeId = fields[2];
		Log.i("arr.length", fields.length + " arr[1]" + fields[1]);
		Log.i("value", activity.getValueByKey(fields[1]));
		// A record with fewer than eight fields ends in the silent catch below. The fields before
		// the missing one stay filled and the radio group is left as it was.
		try {
			selectSpinnerItem(activity.userSpinner, activity.getValueByKey(fields[1]));
			selectSpinnerItem(activity.costTypeSpinner, activity.getValueByKey(fields[2]));
			activity.userForEdit.setText(fields[3]);
			activity.moneyEdit.setText(fields[4]);
			activity.dateEdit.setText(fields[5]);
			activity.remarkEdit.setText(fields[6]);
			// Any value other than "1" checks Expenses.
			if ("1".equals(fields[7])) {
				((RadioGroup) activity.findViewById(R.id.radioGroup)).check(R.id.radioIncome);
				return;
			}
			((RadioGroup) activity.findViewById(R.id.radioGroup)).check(R.id.radioExpenses);
		} catch (Exception e) {
		}
	}

		/**
		 * The write path for adding and deleting. An exception thrown while posting is swallowed,
		 * so no toast or error appears.
		 */
		final void sendSafeRequest(RequestParams params, String url) {
	    // Check for network connection
	        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
	          try {
	    		ApiClient.post(url , params, 
	                    new SaveCallback(this));
	    	} catch (Exception e) {
	    		} 
	        } else {
	            Toast.makeText(
	                    getApplicationContext(), ( 
	                    		this.getString(R.string.NetworkIsUnavailable)), Toast.LENGTH_LONG).show();
	        }

	}

	static void onLoadDone() {
	}

	static void onSaveDone() {
	}
		
	/**
	 * Looks up a string resource whose name is the action, such as "edit". A null action reads as
	 * "add", and an unknown name makes getString fail, giving "".
	 */
	private String getResourceString(String action) {

		if (action == null) action = "add";
		String packageName = AppUtils.appPackageName;
		int resId =0;
		String reString = "";

		try {
			resId = this.getResources()
					.getIdentifier(action, "string", packageName);
			reString = this.getString(resId);
		} catch (Exception e) {
			reString = "";
		}
		return reString;

	}
	
    // Shows a dialog to add a category or a user
	private void showAddDialog(String dialogType) {
		this.dialogType = dialogType;
    	
	    LayoutInflater factory = LayoutInflater.from(this);
	
	    // The layout's single text field is reused as the name input.
	    final View entryView = factory.inflate(R.layout.set_server_url, null);
	
	    nameEdit = (EditText) entryView.findViewById(R.id.EditTextServerURL);
	    
	    final AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle(this.getString(R.string.Add) + " "+ this.getResourceString(dialogType) )
			.setView(entryView)
			.setPositiveButton(R.string.OK, new NoOpClickListener(this)).setNegativeButton(R.string.cancel, null).create();
		
		dialog.show();
		
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new AccountAddItemListener(this, dialog));
		
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
				new AccountAddDismissListener(this, dialog));
	}	
	
    /**
     * Returns the current local time as "yyyy-MM-dd HH:mm:ss". It formats, parses and reformats
     * the time, which keeps it to the second. If parsing fails, the freshly created Date is used.
     */
    static String currentDateTime() {
    	Date currentDate = new Date();
    	Calendar cal = Calendar.getInstance();
    	String timeStr = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString();
    	SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
 
    	 try {
    		      currentDate = sdf.parse(timeStr);
    		     } catch (Exception e) {
    		    	 
    		     }
    	 cal.setTime(currentDate);
    	 cal.add(Calendar.DAY_OF_YEAR, 0);
    				    	 
    	return DateFormat.format("yyyy-MM-dd HH:mm:ss", cal.getTime()).toString();
    }

   
	/**
	 * Reads "ids|names", with both sides comma separated and paired by position. For example,
	 * "3,9|Ann,Bob" returns [Ann, Bob] and maps 3 to Ann and 9 to Bob. Input lacking a bar or a
	 * comma returns an empty list.
	 */
	final List parseItemList(String json){
    	List itemList = new ArrayList();
		
		if ((json.indexOf("|")<0) || (json.indexOf(",")<0)) {
			Log.d("data error", "data error");
			return itemList;
    	}
    	   	
      	try {
    		String[] parts = json.split("\\|");
    		String[] keys = parts[0].split("\\,");
    		String[] values = parts[1].split("\\,");
    		int k = keys.length;
    		for (int i=0;i<k;i++){
				String value = values[i];
				// A name already in the map keeps its first id, but it still goes into the list.
				// If there are fewer names than ids, the index error is caught and the list holds
				// the pairs read so far.
				if (nameIdMap.containsValue(value) == false) {
					String key = keys[i];
					nameIdMap.put(key, value); 
				}
				itemList.add(value); 
    		}
      	} catch(Exception e) {
        	
			Log.d("json error", e.getMessage());
    	}
    	
    	return itemList;
    }

	// Sends the name entered in the add dialog as a new category or user
	static void addItem(AccountAdd activity) {
		// An empty name sends nothing.
		String name = activity.nameEdit.getText().toString();
		if (name.length() != 0) {
			SharedPreferences pref = activity.getSharedPreferences("user_info",
					MODE_PRIVATE);
			String server = pref.getString("server", activity.getString(R.string.weburl));
			RequestParams params = new RequestParams();
			String userId = pref.getString("userid", "0");
			String addTime = currentDateTime();
			params.put("userid", userId);
			params.put("mode", "add");
			String tableData = "";
			if ("Category".equals(activity.dialogType)) {
				// The record is one JSON object closed by "|", matching the separator that
				// parseItemList reads. The name is escaped by JSONObject.quote, while userId is
				// inserted as it is.
				tableData = "{\"typename\":" + JSONObject.quote(name)
						+ ",\"id\":0,\"typeindex\":0,\"serverid\":0,\"belong\":\"cost\",\"datafrom\":2,\"addtime\":\""
						+ addTime + "\",\"flag\":1,\"userid\":" + userId + "}|";
				params.put("table", "productType");
				params.put("tableData", tableData);
			}
			if ("User".equals(activity.dialogType)) {
				tableData = "{\"id\":0,\"password\":\"1\",\"username\":" + JSONObject.quote(name)
						+ ",\"departmentid\":0,\"datafrom\":3,\"userid\":" + userId
						+ ",\"address\":\"\",\"remark\":\"\",\"phone\":\"\",\"userrole\":1,\"serverid\":0,\"flag\":1}|";
				params.put("table", "user");
				params.put("tableData", tableData);
			}
			Log.i("tableData", tableData);
			String url = server + "httpbusiness/AddData.ashx";
			// action takes the dialog type itself, not a fixed tag, so the reply can be told apart
			// by which list was added to.
			activity.action = activity.dialogType;
			activity.sendSafeRequest(params, url);
		}
	}
	
	// Deletes the entry being edited as the Account list's delete does; in add mode there is none
	final void delete(){
		// In add mode, or without an id, there is no stored record to delete.
		if ("add".equals(mode) || recordId == null) {
			return;
		}
		SharedPreferences pref = getSharedPreferences("user_info", MODE_PRIVATE);
		RequestParams params = new RequestParams();
		params.put("userid", pref.getString("userid", "0"));
		params.put("id", recordId);
		params.put("table", "cost");
		action = "delete";
		this.sendSafeRequest(params, pref.getString("server", this.getString(R.string.weburl))
				+ "httpbusiness/deleteData.ashx");
	}
	
	/**
	 * Linear reverse lookup that returns the first id whose name equals value. It returns "0" when
	 * nothing matches, and save and the find filter both treat "0" as no selection.
	 */
	private String getKeyByValue(String value) {
		Iterator iter = nameIdMap.keySet().iterator();
		while(iter.hasNext()){
			Object _key = iter.next();
			String val = (String)nameIdMap.get(_key);
			if(val.equals(value)){
				return _key.toString();
			}
		}
		
		return "0";
	}
	
	/**
	 * Returns "" for an unknown or null key. That string then matches no spinner entry, so the
	 * selection is left alone.
	 */
	final String getValueByKey(String key) {
    	
    	if ((String)nameIdMap.get(key) == null) {
    		return "";
    	}
    	return (String)nameIdMap.get(key);
    }

	/**
	 * Sends the same list request onCreate sends, tagged "getselect", so the spinners can be
	 * rebuilt after an item is added.
	 */
	static void reloadSelectLists(AccountAdd activity) {
		SharedPreferences pref = activity.getSharedPreferences("user_info",
				MODE_PRIVATE);
		String server = pref.getString("server", activity.getString(R.string.weburl));
		String userId = pref.getString("userid", "0");
		RequestParams params = new RequestParams();
		params.put("userid", userId);
		activity.action = "getselect";
		params.put("belong", "cost");
		params.put("function", "getCostTypeAndUser");
		activity.sendRequest(params, server + "httpbusiness/jxc/getUserDownList.ashx");
	}
    
    private android.view.View.OnTouchListener userTouchListener = new ActionUpTouchListener(this);
		
	final void save() {
		
		// Concatenating with "" turns a null selection from an empty spinner into "null". That
		// matches no name, so the id becomes "0".
		String userId= this.getKeyByValue(""+this.userSpinner.getSelectedItem());
		
 		String typeId =  this.getKeyByValue(""+this.costTypeSpinner.getSelectedItem());
 		
 		Log.i("save", "11");
		String userFor = this.userForEdit.getText().toString();
		String money = this.moneyEdit.getText().toString();
		String remark = this.remarkEdit.getText().toString();
		String date = this.dateEdit.getText().toString();
		RadioButton radioButton = (RadioButton)this.findViewById( ((RadioGroup)this
				.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
		radioButton.getText();
		int costType;
		// The cost type is 1 when the checked button's label equals the Income string and -1
		// otherwise.
		if (this.getString(R.string.Income).equals(radioButton.getText())){
			costType = 1;
		} else {
			costType = -1;
		}
		Log.i("save", "22");
		// Find mode validates nothing. It returns a string such as
		// "&costuserid=3&typeid=9&costtype=-1&date=d" under the "sql" extra with RESULT_OK and
		// finishes the activity.
		if ("find".equals(mode)) {
			Intent result = this.getIntent();
	
			StringBuilder sb = new StringBuilder("");
			if (!"0".equals(userId)) {
				sb.append("&costuserid=".concat(String.valueOf(userId)));
			}
			if (!"0".equals(typeId)) {
				sb.append("&typeid=".concat(String.valueOf(typeId)));
			}
			if (!"".equals(userFor)) {
				sb.append("&userfor=".concat(String.valueOf(userFor)));
			}
			if (!"".equals(costType)) {
				sb.append("&costtype=".concat(String.valueOf(costType)));
			}	
			if (!"".equals(remark)) {
				sb.append("&remark=".concat(String.valueOf(remark)));
			}
			if (!"".equals(date)) {
				sb.append("&date=".concat(String.valueOf(date)));
			}

			Bundle bundle = new Bundle();

			bundle.putString("sql", sb.toString());

			result.putExtras(bundle);

			this.setResult(RESULT_OK, result);
			this.finish();
			
			return ;
		}
		// the amount goes into the record as a number: an empty one or one that is no number
		// gets this toast
		if (  !money.trim().matches("-?[0-9]+(\\.[0-9]+)?") ) {
			Toast.makeText(getApplicationContext(), 
	        		 this.getString(R.string.PleaseInput) + 
	        		 this.getString(R.string.space) + this.getString(R.string.Money), Toast.LENGTH_LONG).show();
			return ;
		}
		if (  "".equals(userFor) ) {
			Toast.makeText(getApplicationContext(), 
	        		 this.getString(R.string.PleaseInput) + 
	        		 this.getString(R.string.space) + this.getString(R.string.UserFor), Toast.LENGTH_LONG).show();
			return ;
		}
		if (  "".equals(date) ) {
			Toast.makeText(getApplicationContext(), 
	        		 this.getString(R.string.PleaseInput) + 
	        		 this.getString(R.string.space) + this.getString(R.string.Date), Toast.LENGTH_LONG).show();
			return ;
		}
	
        RequestParams params = new RequestParams();
		SharedPreferences pref = getSharedPreferences("user_info",
				MODE_PRIVATE);

		String server = pref.getString("server", this.getString(R.string.weburl));
		String userIds = pref.getString("userid","0");
		Log.i("save", "33");
		params.put("userid", userIds);
		
		// Changes the field itself, so recordId stays "0" after an add.
		if ("add".equals(mode) || recordId == null) {
			recordId = "0";
		}
		if (flag == null) {
			flag = "1";
		}
		
		// Money goes in unquoted, as the number the check above requires. The ids are "0" when
		// nothing is selected, date fills both addtime and userdate, and the record ends with "|".
		String tableData = "{\"id\":0,\"flag\":" + flag + ",\"userid\":"+userIds+",\"datafrom\":3,\"costtype\":"+costType+",\"costuserid\":"+userId
    	+",\"cost\":"+money+",\"typeid\":"+typeId+",\"remark\":" +
    	JSONObject.quote(remark)+ ",\"addtime\":\"" +
    	date+ "\",\"userdate\":\"" +
    	date+ "\",\"serverid\":"+recordId+",\"userfor\":" + JSONObject.quote(userFor) +"}|";
		
		Log.i("tabledata", tableData);
		 params.put("table", "cost");
		 // Sent exactly as received ("add" or "edit"). The server can tell an insert from an
		 // update by this value together with serverid.
		 params.put("mode", mode);
	     params.put("tableData", tableData);
	     
	     action = "addcost";
			
			this.sendSafeRequest(params, server + "httpbusiness/AddData.ashx");

	}

	/**
	 * Non-cancelable, so the dialog closes only through BuyClickListener or CancelListener.
	 */
	public final void showPurchaseDialog() {
		
		AlertDialog.Builder builderalert = new AlertDialog.Builder( this);
		builderalert.setTitle("");
		builderalert.setMessage( this.getString(R.string.Please_Purchase_On_iosbuy_com));
		builderalert
				.setCancelable(false)
				.setPositiveButton( this.getString(R.string.Buy),
						new BuyClickListener(this))
				.setNegativeButton(  this.getString(R.string.NotBuy),
						new CancelListener(this));
		builderalert.show();
	
	}

	/**
	 * Picks the dialog by the clicked view's id. Any other id does nothing.
	 */
	public void addCategory(View v) {
		switch (v.getId()) {

		case R.id.addUserButton:
			Log.i("ss", "5 click");
			this.showAddDialog("User");
			break;
		case R.id.addCostTypeButton:
			Log.i("ss", "5 click");
			this.showAddDialog("Category");
			break;
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView and setFeatureInt after it,
		// so the custom title bar works only in this order.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		this.setContentView(R.layout.account_add);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_add_edit);
		TextView textView = (TextView)this.findViewById(R.id.title);
        Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
        if (extras != null) {
            flag =extras.getString("flag");
            mode =extras.getString("mode");
            recordId = extras.getString("id");
        }
           
    	// A null mode makes the title use the "add" string.
    	textView.setText( this.getResourceString(mode) +
    			" " + this.getString(R.string.Account));
        if ("find".equals(mode)){
        	((Button)this.findViewById(R.id.deleteButton)).setVisibility(View.GONE);
        }
        
        nameIdMap = new HashMap();
        
        userSpinner = (Spinner)this.findViewById(R.id.userSelect);
        costTypeSpinner = (Spinner)this.findViewById(R.id.costTypeSelect);
        
        userForEdit =(EditText)this.findViewById(R.id.UserForEditText);
        moneyEdit = (EditText)this.findViewById(R.id.moneyEditText);
        remarkEdit = (EditText)this.findViewById(R.id.RemarkEditText);
        dateEdit = (EditText)this.findViewById(R.id.DateEditText);
        dateEdit.setOnTouchListener(dateTouchListener);
        // Pre-fills only the date part, before the space. Find mode leaves the field empty, so no
        // date filter is added unless one is picked.
        if (!"find".equals(mode)) {
            String date = currentDateTime().split("\\ ")[0];
            dateEdit.setText(date);
        }
       
		Button close = (Button) findViewById(R.id.returnButton);
		close.setOnClickListener(new AccountAddCloseListener(this));

		Button save = (Button) findViewById(R.id.saveButton);
		save.setOnClickListener(new AccountAddSaveListener(this));
		
		Button delete = (Button) findViewById(R.id.deleteButton);
		delete.setOnClickListener(new AccountAddDeleteListener(this));
	
		SharedPreferences pref = getSharedPreferences("user_info",
				MODE_PRIVATE);
		String server = pref.getString("server", this
				.getString(R.string.weburl));
		String userId = pref.getString("userid", "0");

		RequestParams params = new RequestParams();

		params.put("userid", userId);
		// With no id outside edit mode, only the lists are loaded. Otherwise the stored record is
		// fetched by id, tagged "getdata".
		if (!"edit".equals(mode) && recordId == null) {
			action = "getselect";	
			// load the select lists
			   params.put("belong", "cost"); 
		       params.put("function", "getCostTypeAndUser");
		       sendRequest(params, server + "httpbusiness/jxc/getUserDownList.ashx");
		} else {
			// load data
			params.put("id", recordId);
		    params.put("table", "cost");
	        action = "getdata";

			Log.i("data=", recordId+":"+mode);
           
	        sendRequest(params,  server + "httpbusiness/jxc/getData.ashx");

		}
		
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
           // The picker opens on today's date and hands the chosen date to dateSetListener. Any
           // other id returns null.
           final Calendar c = Calendar.getInstance();
           switch (id) {
           case 999:
                 return new DatePickerDialog(this,
                             dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                             c.get(Calendar.DAY_OF_MONTH));
           }
           return null;
    }

	 /**
	  * Click handler bound by view id: only saveButton triggers save().
	  */
	 public void save(View v) {
			switch (v.getId()) {
			case R.id.saveButton:
				this.save();
				break;
			}
	 }

}
