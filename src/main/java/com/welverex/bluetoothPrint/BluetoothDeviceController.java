/*
 * Keeps the two device lists and the switch and search buttons of the printer screen in step with
 * the Bluetooth adapter. It is constructed with the screen's views and answers their clicks and
 * item taps itself. Adapter broadcasts come back through BluetoothDeviceReceiver into
 * stateChanged, deviceFound, searchFinished and bondChanged. The flags switching and searching,
 * together with bondingDevice, record what is still waiting for a broadcast. Every path that
 * clears one of them calls stopIfIdle, which unregisters the receiver once nothing is pending.
 */
package com.welverex.bluetoothPrint;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.welverex.invoicing.R;

import java.util.ArrayList;

/**
 * Printer chooser of BluetoothActivity: switches Bluetooth on or off, lists the bonded devices
 * (the previous printer checked) and the devices a search finds, bonds a found device when it is
 * tapped and opens PrintDataActivity for a tapped bonded device. The receiver is registered only
 * while a switch, search or bonding is under way.
 */
final class BluetoothDeviceController implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Used for the permission checks, the adapter lookup, the list adapters and the receiver
	 * registration.
	 */
	private final Context context;
	private final ListView unbondListView;
	private final ListView bondListView;
	private final Button openBluetoothButton;
	private Button searchButton;
	private final BluetoothActivity owner;
	/**
	 * Address whose row in the bonded list is checked on each showState; a null or unknown address
	 * checks no row, because equals(null) is false.
	 */
	private final String oldPrinterAddress;
	/**
	 * Null when the device has no Bluetooth; in that case init disables both buttons and returns
	 * before showState.
	 */
	private final BluetoothAdapter adapter;
	/**
	 * Devices the current search found that were not yet bonded, in discovery order; row i of
	 * unbondListView stands for element i.
	 */
	private final ArrayList<BluetoothDevice> unbondDevices = new ArrayList<BluetoothDevice>();
	/**
	 * Refilled from getBondedDevices on every showState; row i of bondListView stands for element
	 * i.
	 */
	private final ArrayList<BluetoothDevice> bondDevices = new ArrayList<BluetoothDevice>();
	/**
	 * A single receiver instance, so registration and unregistration always act on the same
	 * object.
	 */
	private final BluetoothDeviceReceiver receiver = new BluetoothDeviceReceiver(this);
	/**
	 * True while the receiver is registered. It stops listen from registering twice and stops
	 * stopIfIdle from unregistering a receiver that is not registered, which throws
	 * IllegalArgumentException.
	 */
	private boolean listening = false;
	/**
	 * True after a switch click whose requested state has not been reached yet; stateChanged
	 * clears it on STATE_ON or STATE_OFF.
	 */
	private boolean switching = false;
	/**
	 * Set only when startDiscovery succeeds, and cleared by searchFinished.
	 */
	private boolean searching = false;
	/**
	 * The found device whose createBond is in flight; null when no bonding is pending.
	 */
	private BluetoothDevice bondingDevice = null;

	BluetoothDeviceController(Context activity, ListView unbondListView, ListView bondListView, Button openBluetoothButton, Button searchButton, BluetoothActivity owner, String oldPrinterAddress) {
		this.context = activity;
		this.unbondListView = unbondListView;
		this.bondListView = bondListView;
		this.openBluetoothButton = openBluetoothButton;
		this.searchButton = searchButton;
		this.owner = owner;
		this.oldPrinterAddress = oldPrinterAddress;
		this.adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// Single-choice mode is what lets showState mark the previous printer with setItemChecked.
		bondListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// One listener serves both lists; onItemClick tells them apart by comparing parent with
		// unbondListView.
		unbondListView.setOnItemClickListener(this);
		bondListView.setOnItemClickListener(this);
	}

	/**
	 * Later calls from init, onClick and searchFinished enable or disable whichever button was
	 * passed last.
	 */
	final void setSearchButton(Button searchButton) {
		this.searchButton = searchButton;
	}

	final void init() {
		if (adapter == null) {
			openBluetoothButton.setEnabled(false);
			searchButton.setEnabled(false);
			return;
		}
		// When permissions are missing, the request is made and showState is skipped. The lists
		// stay empty until init runs again or a button click finds the permissions granted.
		if (hasPermissions()) {
			showState();
		}
	}

	/** Asks for the permissions Bluetooth needs at run time: scan and connect from Android 12, and location, without which a search finds nothing. */
	private boolean hasPermissions() {
		String[] permissions = Build.VERSION.SDK_INT >= 31
				? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}
				: new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
		for (String permission : permissions) {
			// A single missing permission triggers a request for the whole set with request code
			// 1, and false tells the caller to do nothing further.
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(owner, permissions, 1);
				return false;
			}
		}
		return true;
	}

	/**
	 * Both lists are rebuilt. The bonded list is always reloaded from the adapter; found devices
	 * are kept while Bluetooth is on and dropped when it is off.
	 */
	private void showState() {
		openBluetoothButton.setText(adapter.isEnabled() ? R.string.CloseBluetooth : R.string.OpenBluetooth);
		bondDevices.clear();
		if (adapter.isEnabled()) {
			bondDevices.addAll(adapter.getBondedDevices());
		} else {
			unbondDevices.clear();
		}
		showDevices(bondListView, bondDevices, android.R.layout.simple_list_item_single_choice);
		showDevices(unbondListView, unbondDevices, android.R.layout.simple_list_item_1);
		// Rows are checked only after showDevices, so the check applies to the adapter just set.
		for (int i = 0; i < bondDevices.size(); i++) {
			if (bondDevices.get(i).getAddress().equals(oldPrinterAddress)) {
				bondListView.setItemChecked(i, true);
			}
		}
	}

	/**
	 * A row shows the name above the address, or only the address when the name is null; for
	 * example, a device named P1 becomes "P1", a newline, then its address.
	 */
	private void showDevices(ListView listView, ArrayList<BluetoothDevice> devices, int layout) {
		ArrayList<String> names = new ArrayList<String>();
		for (BluetoothDevice device : devices) {
			names.add(device.getName() == null ? device.getAddress() : device.getName() + "\n" + device.getAddress());
		}
		listView.setAdapter(new ArrayAdapter<String>(context, layout, names));
	}

	/**
	 * Registers for all four broadcasts with one filter, and the flag makes repeated calls have no
	 * effect.
	 */
	private void listen() {
		if (!listening) {
			IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
			filter.addAction(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			context.registerReceiver(receiver, filter);
			listening = true;
		}
	}

	/**
	 * Unregisters only when no switch, search or bonding is still waiting on a broadcast, so a
	 * finished search does not cut off a bonding that is still in progress.
	 */
	private void stopIfIdle() {
		if (listening && !switching && !searching && bondingDevice == null) {
			context.unregisterReceiver(receiver);
			listening = false;
		}
	}

	/**
	 * The receiver is registered before acting, so no broadcast caused by the action is missed.
	 * The closing stopIfIdle releases it again when nothing was started.
	 */
	public final void onClick(View v) {
		if (!hasPermissions()) {
			return;
		}
		listen();
		if (v.getId() == R.id.openBluetooth_tb) {
			// enable is the requested state, the opposite of the current one.
			boolean enable = !adapter.isEnabled();
			// Since Android 13 enable() and disable() no longer work for apps; the system screens do it.
			if (!(enable ? adapter.enable() : adapter.disable())) {
				// When the direct call is refused, the system enable request or the Bluetooth
				// settings screen is shown, and the outcome is left to the state broadcast.
				owner.startActivity(new Intent(enable ? BluetoothAdapter.ACTION_REQUEST_ENABLE : Settings.ACTION_BLUETOOTH_SETTINGS));
			}
			// switching stays true only if the adapter has not yet reached the requested state.
			// For example, when enabling from off, isEnabled is still false right after the call,
			// so switching becomes true and stateChanged clears it on STATE_ON.
			switching = adapter.isEnabled() != enable;
			showState();
		} else if (v.getId() == R.id.searchDevices) {
			// Old results are dropped before a new search, and showState also reloads the bonded
			// list.
			unbondDevices.clear();
			showState();
			// If startDiscovery returns false, no search runs, so searching stays false and the
			// button stays enabled.
			if (adapter.startDiscovery()) {
				searching = true;
				searchButton.setEnabled(false);
			}
		}
		stopIfIdle();
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!hasPermissions()) {
			return;
		}
		// Discovery is cancelled first because it slows bonding and connections; its finish
		// broadcast then resets searching and the search button.
		adapter.cancelDiscovery();
		if (parent == unbondListView) {
			// bondingDevice is set before listen and createBond, so a bond broadcast that arrives
			// at once is matched. If createBond returns false, the field is cleared and the
			// receiver may be released.
			bondingDevice = unbondDevices.get(position);
			listen();
			if (!bondingDevice.createBond()) {
				bondingDevice = null;
				stopIfIdle();
			}
		} else {
			// A bonded row opens the print screen with the tapped printer's address and passes on
			// the printString text this screen was started with.
			Intent intent = new Intent(owner, PrintDataActivity.class);
			intent.putExtra("printerAddress", bondDevices.get(position).getAddress());
			intent.putExtra("printString", owner.getIntent().getStringExtra("printString"));
			owner.startActivity(intent);
		}
	}

	/**
	 * Intermediate states such as turning on keep switching set. Every state reloads the lists,
	 * and stopIfIdle releases the receiver once the switch is done and nothing else is pending.
	 */
	final void stateChanged(int state) {
		if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
			switching = false;
		}
		showState();
		stopIfIdle();
	}

	/**
	 * Skips bonded devices, which showState lists anyway, and devices already in the list, since
	 * discovery can report one device more than once; BluetoothDevice equality compares addresses.
	 */
	final void deviceFound(BluetoothDevice device) {
		if (device.getBondState() != BluetoothDevice.BOND_BONDED && !unbondDevices.contains(device)) {
			unbondDevices.add(device);
			showDevices(unbondListView, unbondDevices, android.R.layout.simple_list_item_1);
		}
	}

	/**
	 * Also runs after cancelDiscovery, so tapping a row re-enables the search button.
	 */
	final void searchFinished() {
		searching = false;
		searchButton.setEnabled(true);
		stopIfIdle();
	}

	/**
	 * BOND_BONDING is an interim state and is ignored. On BOND_BONDED the device leaves the found
	 * list and appears in the bonded list through showState; on BOND_NONE the lists stay as they
	 * are. Either final state ends the pending bond when it concerns the tapped device, and
	 * broadcasts for other devices leave bondingDevice alone.
	 */
	final void bondChanged(BluetoothDevice device, int bondState) {
		if (bondState == BluetoothDevice.BOND_BONDING) {
			return;
		}
		if (bondState == BluetoothDevice.BOND_BONDED) {
			unbondDevices.remove(device);
			showState();
		}
		if (device.equals(bondingDevice)) {
			bondingDevice = null;
			stopIfIdle();
		}
	}
}
