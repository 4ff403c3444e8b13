/*
 * Tests receipt printing from an order, with Robolectric's Bluetooth shadows standing in for the
 * printer. From the order dialog or the add-order screen, control goes either to
 * BluetoothActivity, which lists bonded and discovered devices, or straight to PrintDataActivity
 * when a printer address is saved. The @Before method enables the adapter, registers one bonded
 * device named "Receipts", signs in and seeds order C001 with one Tea line, so every test starts
 * from that state. printed() reads back what the app wrote to the device's RFCOMM socket.
 */
package com.welverex.bluetoothPrint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.welverex.AppTest;
import com.welverex.Purchase.AddOrder;
import com.welverex.Purchase.OrderList;
import com.welverex.Purchase.Purchase;
import com.welverex.invoicing.R;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;

/** Printing an order's receipt on a Bluetooth printer, Robolectric's Bluetooth shadows standing in for it. */
public class PrintJobsTest extends AppTest {
	/**
	 * The address is fixed so that getRemoteDevice gives the device the app lists, connects to and
	 * saves in prefs.
	 */
	private static final String ADDRESS = "00:11:22:33:44:55";
	private BluetoothAdapter adapter;
	private BluetoothDevice printer;

	@Before
	public void printer() {
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		adapter = app.getSystemService(BluetoothManager.class).getAdapter();
		// The adapter is on by default; only the switch test turns it off again before opening the
		// chooser.
		shadowOf(adapter).setEnabled(true);
		printer = adapter.getRemoteDevice(ADDRESS);
		shadowOf(printer).setName("Receipts");
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		signIn("ann");
		// The order and its line share ordernum C001, which is how the receipt text ties the Tea
		// line to the order.
		seed("orders&flag=1", "{\"id\":0,\"supplierid\":0,\"staffid\":0,\"ordernum\":'C001',\"shouldpay\":10,\"actualpay\":10,\"addtime\":'2024-01-02'}");
		seed("invoicing", "{\"productname\":\"Tea\",\"barcode\":\"T1\",\"innum\":2,\"buyprice\":5,\"ordernum\":\"C001\",\"flag\":1}");
	}

	@Test
	public void printsAnOrdersReceiptOnTheChosenPrinter() throws Exception {
		OrderList list = orderDialog();
		latestDialog().getWindow().getDecorView().findViewById(R.id.PrintButton).performClick();
		settle();
		BluetoothActivity choose = next(list, BluetoothActivity.class);
		ListView bonded = (ListView) choose.findViewById(R.id.bondDevices);
		// Each list item is the device name, a newline and its address.
		assertEquals("Receipts\n" + ADDRESS, bonded.getItemAtPosition(0));
		clickItem(bonded, 0);
		PrintDataActivity print = next(choose, PrintDataActivity.class);
		assertEquals("ConnectSuccess", text(print, R.id.connect_state));
		String receipt = text(print, R.id.print_data);
		// A receipt line is name, two spaces, then quantity x price = total; here 2 x 5 = 10 for
		// the seeded Tea line.
		assertTrue(receipt, receipt.startsWith("Order C001\n") && receipt.contains("Tea  2 x 5 = 10\n"));
		click(print, R.id.send);
		// The printer must receive the shown receipt plus two newlines, encoded as GBK.
		assertEquals(receipt + "\n\n", new String(printed(), Charset.forName("GBK")));
		// Choosing a printer stores its address under printerAddress, the key the next test
		// presets to skip the chooser.
		assertEquals(ADDRESS, prefs().getString("printerAddress", ""));
	}

	@Test
	public void anAddedOrderPrintsOnTheSavedPrinterAndFeedsThePaper() throws Exception {
		prefs().edit().putString("printerAddress", ADDRESS).commit();
		Purchase purchase = openFromGrid(0, Purchase.class);
		click(purchase, R.id.addOrderButton);
		AddOrder order = next(purchase, AddOrder.class);
		type(order.getWindow().getDecorView(), R.id.OrderNumEditText, "C001");
		click(order, R.id.PrintButton);
		PrintDataActivity print = next(order, PrintDataActivity.class);
		// With a saved address the print screen opens on that printer directly, shown by its name
		// "Receipts", with no chooser in between.
		assertEquals("Receipts", text(print, R.id.device_name));
		assertTrue(text(print, R.id.print_data).startsWith("Order C001\n"));
		click(print, R.id.command);
		// The command button writes only ESC d 4 (0x1B 0x64 0x04), the ESC/POS print-and-feed
		// command, here feeding four lines.
		assertArrayEquals(new byte[] { 0x1B, 0x64, 0x04 }, printed());
	}

	@Test
	public void theSwitchTurnsBluetoothOnAndListsTheBondedPrinters() {
		// The adapter is turned off before the chooser opens, so the switch offers to turn it on
		// and the bonded list starts empty.
		shadowOf(adapter).setEnabled(false);
		OrderList list = orderDialog();
		latestDialog().getWindow().getDecorView().findViewById(R.id.SearchButton).performClick();
		BluetoothActivity choose = next(list, BluetoothActivity.class);
		ListView bonded = (ListView) choose.findViewById(R.id.bondDevices);
		assertEquals("Turn Bluetooth on", text(choose, R.id.openBluetooth_tb));
		assertEquals(0, bonded.getCount());
		// Tapping the switch must enable the adapter, flip its label and fill the bonded list with
		// the one bonded device.
		click(choose, R.id.openBluetooth_tb);
		assertTrue(adapter.isEnabled());
		assertEquals("Turn Bluetooth off", text(choose, R.id.openBluetooth_tb));
		assertEquals(1, bonded.getCount());
	}

	@Test
	public void aSearchListsAFoundPrinterAndTappingItBondsIt() {
		OrderList list = orderDialog();
		latestDialog().getWindow().getDecorView().findViewById(R.id.SearchButton).performClick();
		BluetoothActivity choose = next(list, BluetoothActivity.class);
		click(choose, R.id.searchDevices);
		// Searching starts discovery and disables the search button until discovery-finished
		// arrives.
		assertTrue(adapter.isDiscovering());
		assertFalse(((Button) choose.findViewById(R.id.searchDevices)).isEnabled());
		BluetoothDevice found = adapter.getRemoteDevice("66:77:88:99:AA:BB");
		shadowOf(found).setName("Shop printer");
		// This makes the shadow's bond request succeed, so tapping the found device can bond it.
		shadowOf(found).setCreatedBond(true);
		// The found device and the end of discovery are delivered as broadcasts sent by the test.
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		settle();
		ListView unbonded = (ListView) choose.findViewById(R.id.unbondDevices);
		assertEquals("Shop printer\n66:77:88:99:AA:BB", unbonded.getItemAtPosition(0));
		assertTrue(((Button) choose.findViewById(R.id.searchDevices)).isEnabled());
		clickItem(unbonded, 0);
		assertEquals(BluetoothDevice.BOND_BONDED, found.getBondState());
		// The bond-state change is also sent by hand; once it is handled, the found device leaves
		// the unbonded list.
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, found)
				.putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
		settle();
		assertEquals(0, unbonded.getCount());
	}

	/** Opens the purchase orders from the home grid and taps the first order, which shows its dialog. */
	private OrderList orderDialog() {
		OrderList list = openOrders(0);
		clickItem((ListView) list.findViewById(R.id.listView), 0);
		return list;
	}

	/** The bytes the printer received on its serial-port socket. */
	private byte[] printed() throws Exception {
		InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
		// All bytes in the sink are read at once, so the app must have finished writing before
		// this is called.
		byte[] data = new byte[sink.available()];
		sink.read(data);
		return data;
	}
}
