/*
 * Opens a connection screen for the printer address passed in the intent and remembers that
 * address in the "user_info" preferences for BluetoothActivity. It hands the device name and state
 * views to a PrintController, which serves the send and command buttons. A progress dialog stays
 * up for the whole of onCreate, including the controller's construction. On destroy it disconnects
 * only when the state view reports a successful connection.
 */
package com.welverex.bluetoothPrint;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welverex.invoicing.R;

public class PrintDataActivity extends Activity {
    private Context activity = null;
    private String printString;
    private String printerAddress;
    private TextView stateView;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("蓝牙打印");
        this.setContentView(R.layout.printdata_layout);
        activity = this;
        ProgressDialog dialog = ProgressDialog.show(activity, "请稍等...", "连接蓝牙设备中...", true);
        Bundle bd = this.getIntent().getExtras();        
        if(bd != null){       
        	printString = bd.getString("printString");
        	// Without extras, printerAddress stays null and is still passed to the controller.
        	printerAddress = bd.getString("printerAddress");
        	SharedPreferences pre = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = pre.edit();
            ed.putString("printerAddress", printerAddress);
            // commit writes synchronously, so the address is stored before the controller is built
            // below.
            ed.commit();
        }
        TextView deviceNameView = (TextView)findViewById(R.id.device_name);
        stateView = (TextView)findViewById(R.id.connect_state);
        PrintController controller = new PrintController(activity,printerAddress,deviceNameView,stateView);
        EditText inputView = (EditText)findViewById(R.id.print_data);
        SharedPreferences pre = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // The input is prefilled from the saved "printString" preference, not from the intent
        // extra read above, and is empty when none is saved.
        String str = pre.getString("printString", "");
        inputView.setText(str);
        Button send = (Button)findViewById(R.id.send);
        Button command = (Button)findViewById(R.id.command);
        
        controller.bindInput(inputView);
        send.setOnClickListener(controller);
        command.setOnClickListener(controller);
        dialog.dismiss();
    }
    @Override
    protected void onDestroy() {
        if("ConnectSuccess".equals(stateView.getText().toString())) {
            BluetoothPrinter.disconnect();
        }
        super.onDestroy();
    }
}
