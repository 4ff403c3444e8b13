/*
 * Lets the user enter a quantity for each size of each color of one product, and then sends the
 * whole grid to the server. The colors are radio buttons in colorGroup and the sizes are rows in a
 * table that all colors share. Because one set of size rows serves every color, switching colors
 * first calls collectCurrentQty and then restoreQtyForColor: the entries on screen are saved into
 * selections under lastColor, and the entries for the newly checked color are refilled. save()
 * turns selections into the colorSizeQty string and a total, then asks for the amount actually
 * paid. submitColorSizeQty posts tableData, colorSizeQty and actualPay with an MD5 sign.
 */
package com.welverex.Purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.welverex.control.SegmentedRadioGroup;
import com.welverex.invoicing.R;
import com.welverex.http.ApiClient;
import com.welverex.util.AppUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AddColorSize extends Activity implements AbsListView.OnScrollListener {
 
	SegmentedRadioGroup colorGroup;
	Toast toast;
	/**
	 * As built by save(), color codes R and B with R size S=2 and M=3 and B size L=1 give
	 * "R:S,2;M,3;|B:L,1;|". The order follows HashMap iteration, so it is not fixed.
	 */
	String colorSizeQty;//颜色尺码的数量 格式为 颜色:尺码,数量;尺码,数量;|
	String tableData;
	String table;
	String actualPay;
	private String sizeList;
	private String colorList;
	private String lastColor;//最后一次的颜色
	private float price;//单价
	private float totalPrice;//总金额
	/**
	 * Maps a color code to a map of size code to quantity string. Only sizes with a positive
	 * quantity are stored.
	 */
	private Map selections=new HashMap();
	private static ApiClient apiClient=ApiClient.getInstance();

    /**
     * Hashes the platform-default bytes of s and returns the digest as lowercase hex. It returns
     * "" if MD5 is unavailable.
     */
    static String md5(String s) {  
        try {  
            MessageDigest m = MessageDigest.getInstance("MD5");  
            m.update(s.getBytes());  
            byte[] b = m.digest();  
            StringBuffer sb = new StringBuffer();  
            for (int i = 0; i < b.length; i++) {  
                // The & 0xFF stops negative bytes from sign-extending, and the loop pads to two
                // digits, so byte 0x0A becomes "0a" rather than "a".
                String str = Integer.toHexString(b[i] & 0xFF);  
                while (str.length() < 2) {  
                    str = 0 + str;
                }  
                sb.append(str);  
            }  
            return sb.toString();  
        } catch (NoSuchAlgorithmException e) {  
            e.printStackTrace();  
        }
        return "";
    }  
	/**
	 * sizeList holds "codes|names", for example "S1,S2|Small,Medium". Each row and its EditText
	 * are tagged with the size code, which collectCurrentQty and restoreQtyForColor use to find
	 * them again. Without a "|", no rows are built.
	 */
	private void buildSizeRows(){
	   if(sizeList.indexOf("|")>=0){
		  String arrSize[]=sizeList.split("\\|")[1].split("\\,"); 
	      String arrSizeCode[]=sizeList.split("\\|")[0].split("\\,"); 
	      int count=arrSize.length;		  
		  TableLayout tableSize=(TableLayout)findViewById(R.id.tableSize);
		  for(int sCount=0;sCount<count;sCount++){
		      TableRow tr=(TableRow)LayoutInflater.from(this).inflate(R.layout.add_table_row,null);
			  tr.setTag(arrSizeCode[sCount]);
			  TextView sizeNameView=(TextView) tr.findViewById(R.id.SizeNameView);
			  EditText qtyTextView=(EditText) tr.findViewById(R.id.QTYEditText);
			  sizeNameView.setText(arrSize[sCount]);
			  qtyTextView.setText("");
			  qtyTextView.setTag(arrSizeCode[sCount]);
			  tableSize.addView(tr);
		  }
		  tableSize.requestLayout();
	   }
	}
	
	/*
	 * 收集当前页的的数量，保存到数组
	 */
	final void collectCurrentQty(){
		// Reads every size row, keeps the entries above zero, clears the fields and stores the
		// result under lastColor, the color being left. It then moves lastColor to the radio
		// button that is now checked. A non-empty entry must parse as a float.
		if(sizeList.indexOf("|")>=0){
		  String arrSize[]=sizeList.split("\\|")[1].split("\\,"); 
	      String arrSizeCode[]=sizeList.split("\\|")[0].split("\\,"); 
	      int sizeCount=arrSize.length;	
	      //颜色对应的尺码数量
	      Map qtyForCurrentColor=new HashMap();
		  TableLayout tableSize=(TableLayout)findViewById(R.id.tableSize);
		  for(int sCount=0;sCount<sizeCount;sCount++){
		      TableRow tr=(TableRow)tableSize.findViewWithTag(arrSizeCode[sCount].toString());
			  EditText qtyTextView=(EditText) tr.findViewById(R.id.QTYEditText);
			  //收集数量信息
			  Editable qty= qtyTextView.getText();
			  if(qty!=null){
				  Log.i("qty", "qty="+qty.toString());
				  if(qty.toString().length()>0){
				      // Blank, zero and negative entries are left out of the map, so they never
				      // reach colorSizeQty or the total.
				      if(Float.parseFloat(qty.toString())>0){
				          qtyForCurrentColor.put(arrSizeCode[sCount], qty.toString());
				      }
			      }
			  }
			  // Clearing every field is needed because the same rows are reused for the next
			  // color; stale numbers would otherwise be collected under it.
			  qtyTextView.setText("");
		  }
		  String colorTag=this.findViewById(this.colorGroup.getCheckedRadioButtonId()).getTag().toString();
		  Log.i("colorTag", "colorTag="+colorTag);
		  // This put must come before lastColor is reassigned, or the quantities would be filed
		  // under the new color. Each call replaces the whole map for that color.
		  selections.put(lastColor, qtyForCurrentColor);
		  //当前颜色对应的尺码 也就是lastColor的值
		  lastColor=colorTag;
	  }
	}
	/**
	 * 恢复当前颜色的数量
	 */
	final void restoreQtyForColor(){
	  // Refills the size fields from selections for the current lastColor. It relies on
	  // collectCurrentQty having just updated lastColor and cleared every field, so sizes with no
	  // stored quantity stay blank.
	  if(sizeList.indexOf("|")>=0){
		  String arrSize[]=sizeList.split("\\|")[1].split("\\,"); 
	      String arrSizeCode[]=sizeList.split("\\|")[0].split("\\,"); 
	      Map qtyForCurrentColor=(Map)(selections.get(lastColor));		      
	      if(qtyForCurrentColor!=null){
	    	  Set sizeSet=qtyForCurrentColor.keySet();
	    	  if(sizeSet!=null){
		    	  TableLayout tableSize=(TableLayout)findViewById(R.id.tableSize);
		    	  for(Object sizeKey:sizeSet){
		    		  // The keys are size codes that were tags on existing rows, so each lookup
		    		  // finds the row built by buildSizeRows.
		    		  TableRow tr=(TableRow)tableSize.findViewWithTag(sizeKey);
		    		  EditText qtyTextView=(EditText) tr.findViewById(R.id.QTYEditText);
				      String tempKey=qtyTextView.getTag().toString();
				      if(qtyForCurrentColor.containsKey(tempKey))
				      {
				          qtyTextView.setText((CharSequence)qtyForCurrentColor.get(tempKey));
				      }
		    	  }
	    	  }
	      }
	  }
	}
	/**
	 * 切换颜色时，先保存上一颜色的数量，再恢复当前颜色的数量
	 */
	static void onColorChanged(AddColorSize activity, int index, int id){
		Log.i("index=", "index="+index+"_id="+id);
		// The order is required: collecting first saves the old color and moves lastColor, and
		// only then can restore read the new color's map.
		activity.collectCurrentQty();
		activity.restoreQtyForColor();
	}
	/**
	 * 提交颜色尺码的数量
	 */
	static void submitColorSizeQty(AddColorSize activity){
		// Expects save() to have filled colorSizeQty and actualPay to be set before this call. The
		// server address falls back to the weburl string resource, and userid falls back to "0".
		SharedPreferences prefs=activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		RequestParams params = new RequestParams();
		String weburl=prefs.getString("server", activity.getString(R.string.weburl));
		String userid=prefs.getString("userid", "0");
		Log.i("tabledata", activity.tableData);
		params.put("userid", userid);
		params.put("table", activity.table);
		params.put("actualpay", activity.actualPay);
		params.put("mode", "add");
		params.put("tableData", activity.tableData);
		params.put("ColorSizeQty", activity.colorSizeQty);
		// The sign is the MD5 of a fixed prefix followed by tableData and colorSizeQty, in that
		// order. The server side must concatenate in the same way to match.
		params.put("sign", md5("SIGN_SALT_PLACEHOLDER"+activity.tableData+activity.colorSizeQty));
		String postUrl=weburl+"httpbusiness/AddColorSizeQty.ashx";
		// When offline, a toast is shown and nothing is posted. The response is handled by
		// AddColorSizeResponse.
		if(!AppUtils.isNetworkAvailable(activity.getApplicationContext())){
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
			return;
		}
		try{
			ApiClient.post(postUrl,params,new AddColorSizeResponse(activity));
		}catch(Exception ex){
			Log.d("onFinish", ex.getMessage());
		}
	}

	final void save()
	{	
		// The total is reset so that pressing save again does not add onto the previous sum.
		totalPrice=0;
		// Collecting saves the visible color and clears the fields, and restoring puts them back,
		// so the screen still shows the current color while the dialog is open.
		collectCurrentQty();
		//先保存当前页颜色的数量，然后还原本颜色的所有数量，最后保存
		restoreQtyForColor();
		//保存
		StringBuilder result=new StringBuilder();
		String separator=":";//颜色与尺码之间的分隔符号
		String separatorSize=",";//结果中尺码Code与数量的分隔符号  
		String separatorEntry=";";//结果某种颜色中,不同尺码数量的分隔符号
		String separatorColor="|";//结果 不同颜色的分隔符号
		//转换页面的值
		if(selections!=null)
		{
		    Set colors=selections.keySet();
	        for(Object color:colors){
	        	// Color code "0", and size code "0" below, are skipped entirely.
	        	if(!"0".equals(color)){
			        Map sizeForCurrentColor=(Map)(selections.get(color));
	        	    Set sizes=sizeForCurrentColor.keySet();
	        	    result.append(color);
	        	    result.append(separator);
			        for(Object size:sizes){
			        	Object qty=sizeForCurrentColor.get(size);
			        	if(qty!=null){
			        	   if(!"0".equals(size)){
			        		  // With price 10 and quantities 2 and 3, the total becomes
			        		  // 10*2+10*3=50.
			        		  totalPrice+=price*Float.parseFloat(qty.toString());
			        	      result.append(size);
			        	      result.append(separatorSize);
			        	      result.append(qty);
			        	      result.append(separatorEntry);
			        	   }
			        	}
			        	
			        }
			        // Each color ends with "|" even when none of its sizes were written.
			        result.append(separatorColor);
	        	}
	        }
		} 
		Log.i("result", "list="+result.toString());
		colorSizeQty=result.toString();
    
	    LayoutInflater factory = LayoutInflater.from(this);
	
	    final View textEntryView = factory.inflate(R.layout.set_server_url, null);
	    final EditText payEdit=(EditText)textEntryView.findViewById(R.id.EditTextServerURL);
	    payEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
	    String payTitle=getString(R.string.ShouldPay)+":"+totalPrice+","+getString(R.string.PleaseInput)
	            +getString(R.string.ActuallyPay);
	    // A "sell" table gets the wording for amount received, and any other table gets the
	    // wording for amount paid. Both show totalPrice.
	    String title="sell".equals(this.table)
	            ? getString(R.string.ShouldReceive)+":"+totalPrice+","+getString(R.string.PleaseInput)
	            +getString(R.string.ActuallyReceive) : payTitle;
		final AlertDialog payDialog=new AlertDialog.Builder(this)
     	         .setTitle(title)
     	         .setView(textEntryView)
     	         .setPositiveButton(R.string.OK, new EmptyDialogClickListener(this))
     	         .setNegativeButton(R.string.cancel, null).create(); 
		  payDialog.show();   
		final View.OnClickListener okListener=new ActualPaySubmitListener(this,payEdit,payDialog);
		// The buttons exist only after show(). Setting a click listener on the Button itself
		// replaces the dialog's default handler, so OK no longer dismisses the dialog by itself.
		Button dialogButton=payDialog.getButton(DialogInterface.BUTTON1);
		dialogButton.setOnClickListener(okListener); 
		
		dialogButton=payDialog.getButton(DialogInterface.BUTTON2);
		dialogButton.setOnClickListener(new DismissClickListener(this,payDialog));
  }

    @Override
    protected void onCreate(Bundle icicle) {
    	Log.i("add color size aa","00");
    	super.onCreate(icicle);
    	// The custom title must be requested before setContentView, and setFeatureInt can only be
    	// applied after it.
    	this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	setContentView(R.layout.add_color_size);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_done);   	
    	Log.i("add color size aa","01");
        colorGroup=(SegmentedRadioGroup)this.findViewById(R.id.segmentColor);
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
      	  // The "price" extra must be a parseable float string, since it becomes the unit price in
      	  // save().
      	  this.price=Float.parseFloat(extras.getString("price"));
      	  sizeList=extras.getString("sizelist");
      	  colorList=extras.getString("colorlist");
      	  this.table=extras.getString("table");
      	  tableData=extras.getString("tabledata");
      	  if(colorList.indexOf("|")>=0){
	      	  if(colorList.indexOf("|")>=0){
	  	          String arrColor[]=colorList.split("\\|")[1].split("\\,"); 
	  	          String arrColorCode[]=colorList.split("\\|")[0].split("\\,"); 
	  	          int colorCount=arrColor.length;		
	  	          // The first color starts as lastColor, matching colorGroup.check(0) below, so
	  	          // its quantities are filed under the right code.
	  	          lastColor=arrColorCode[0];
	  	          int id=0;
	  	          for(int cCount=0;cCount<colorCount;cCount++){
	  	      	  String btnName="ColorButton"+cCount;
	  	      	  id=this.getResources().getIdentifier(btnName, "id", AppUtils.appPackageName);
	              RadioButton button =new RadioButton(this);   
		          // Button ids are the positions 0..n-1, and the tag carries the color code that
		          // collectCurrentQty reads.
		          button.setId(cCount);
		          button.setTag(arrColorCode[cCount]);
		          button.setGravity(Gravity.CENTER);
		          button.setMinHeight(60);
		          button.setMinWidth(130);
		          button.setBackgroundResource(R.drawable.segment_selector);
		          button.setTextColor(Color.BLACK);
		          button.setText(arrColor[cCount]);
		          
		          button.setButtonDrawable(null);
		          StateListDrawable stateDrawable = new StateListDrawable();// 新建 StateListDrawable, 用来改变状态
		          // An empty StateListDrawable replaces the radio circle, so only the segment
		          // background and text show.
		          button.setButtonDrawable(stateDrawable);
		          colorGroup.addView(button);
	  	          }
	  	          colorGroup.check(0);
	          }
	           this.buildSizeRows();
      	 }
        }
        Log.i("add color size aa","02");
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("批量添加颜色尺码的数量");
		
		toast=Toast.makeText(this, "", Toast.LENGTH_SHORT);
		
        // The listener is attached after check(0), so the first selection does not trigger a
        // collect and restore cycle.
        colorGroup.setOnCheckedChangeListener(new ColorSizeCheckedListener(this));
    
	    ((Button)findViewById(R.id.returnButton)).setOnClickListener(new FinishClickListener(this));
	    ((Button)findViewById(R.id.saveButton)).setOnClickListener(new SaveClickListener(this));    	
    }    
	@Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("i", "onDestroy");
    }
	@Override
    protected void onResume() {
        super.onResume();
        Log.d("view will appear", "view will appear");
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}


	/**
	 * Routes clicks on saveButton to save(), and ignores any other view id.
	 */
	public void save(View sender)
	{
		switch (sender.getId()) {
		case R.id.saveButton:
		    this.save();
			break;
		}
	}
}
