/*
 * Routes the four broadcasts that BluetoothDeviceController registers for to its matching
 * callbacks, and ignores any other action. The controller decides when this receiver is
 * registered.
 */
package com.welverex.bluetoothPrint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands Bluetooth switch, search and bonding broadcasts to the printer chooser.
 */
final class BluetoothDeviceReceiver extends BroadcastReceiver {
	final BluetoothDeviceController controller;
	BluetoothDeviceReceiver(BluetoothDeviceController controller) { this.controller = controller; }

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// EXTRA_DEVICE is read for every action but is carried only by the found and bond
		// broadcasts; for the other actions it is null and unused.
		BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			// A missing state extra becomes ERROR, which stateChanged treats like an in-between
			// state: the lists reload but switching stays set.
			controller.stateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
		} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			controller.deviceFound(device);
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			controller.searchFinished();
		} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
			// A missing bond state counts as BOND_NONE, which ends a pending bond for that device.
			controller.bondChanged(device, intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
		}
	}
}
