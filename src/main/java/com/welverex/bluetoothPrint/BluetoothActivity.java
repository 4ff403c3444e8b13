/*
 * Shows the Bluetooth printing screen: it wires two device lists and the open and search buttons
 * to one BluetoothDeviceController, and sends taps on the purchase button to a
 * PurchaseButtonListener. The controller also receives the printer address saved in the
 * "user_info" preferences. PrintDataActivity writes that address under the same key, so a printer
 * chosen earlier is passed back to the controller on the next visit.
 */
package com.welverex.bluetoothPrint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.welverex.invoicing.R;

public class BluetoothActivity extends Activity{
	private Context activity = null;
	private String printString;

	/** 提示购买并打开购买页面 */
	static void openPurchasePage(BluetoothActivity bluetoothActivity) {
		Toast.makeText(bluetoothActivity.getApplicationContext(), bluetoothActivity.getString(R.string.Please_Purchase_On_iosbuy_com), Toast.LENGTH_LONG).show();
		bluetoothActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://shop.example/item.htm?id=100000")));
	}

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		activity = this;
		setTitle("蓝牙打印");
		setContentView(R.layout.bluetooth_layout);

		ListView unbondListView = (ListView)findViewById(R.id.unbondDevices);
		ListView bondListView = (ListView)findViewById(R.id.bondDevices);
		Button openBluetoothButton = (Button)findViewById(R.id.openBluetooth_tb);
		Button searchButton = (Button)findViewById(R.id.searchDevices);
		SharedPreferences pre = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Empty string when no printer has been saved yet.
		String oldPrinterAddress = pre.getString("printerAddress", "");
		Log.i("address","old address="+oldPrinterAddress);
		
		BluetoothDeviceController controller = new BluetoothDeviceController(activity,unbondListView,bondListView,openBluetoothButton,searchButton,this,oldPrinterAddress);
		
		Button buyBth = (Button)findViewById(R.id.buy_Bluetooth_btn);
		controller.setSearchButton(searchButton);
		controller.init();
		openBluetoothButton.setOnClickListener(controller);
		searchButton.setOnClickListener(controller);
		buyBth.setOnClickListener(new PurchaseButtonListener(this));
		
		// Extras are absent when the screen is opened without them, and printString then stays
		// null.
		Bundle bd = this.getIntent().getExtras();        
        if(bd != null){       
        	printString = bd.getString("printString");
        }    
	}
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        return super.onKeyDown(keyCode, event);  
    }  
}
