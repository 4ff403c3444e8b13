/*
 * Connects the print screen's buttons to a BluetoothPrinter built for one address. The constructor
 * shows the printer's name and a connection state text, and each click either prints the bound
 * input text or sends a command.
 */
package com.welverex.bluetoothPrint;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welverex.invoicing.R;

public final class PrintController implements View.OnClickListener {
    private Context context = null;
    private TextView deviceNameView = null;
    private TextView connectStateView = null;
    private EditText inputView = null;
    private String printerAddress = null;
    private BluetoothPrinter printer = null;
    public PrintController(Context context,String printerAddress,TextView deviceNameView,TextView connectStateView) {
        this.context = context;
        this.printerAddress = printerAddress;
        this.deviceNameView = deviceNameView;
        this.connectStateView = connectStateView;
        printer = new BluetoothPrinter(this.context,this.printerAddress);
        this.deviceNameView.setText(printer.getDeviceName());
        if(!printer.isConnected()) {
            // PrintDataActivity.onDestroy compares the state text with "ConnectSuccess", so these
            // literals must stay in step with it.
            this.connectStateView.setText("ConnectFail");
        } else {
            this.connectStateView.setText("ConnectSuccess");
        }
    }
    /**
     * Must be called before the send button can be clicked, since onClick reads inputView without
     * a null check.
     */
    public final void bindInput(EditText inputView) {
        this.inputView = inputView;
    }
    public final void onClick(View v) {
        if(v.getId() == R.id.send) {
            String value = this.inputView.getText().toString();
            printer.printText(value+"\n");
        } else if(v.getId() == R.id.command) {
            printer.sendCommand();
        }
    }
}
