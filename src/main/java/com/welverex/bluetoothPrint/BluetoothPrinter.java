/*
 * Connects to a printer by address and writes text and paper-feed commands to it. Because socket
 * and outputStream are static, a new BluetoothPrinter replaces any earlier connection, and every
 * instance writes to the latest one; only deviceName belongs to each instance. A failed connection
 * leaves both fields null, so isConnected reports false and writes are skipped.
 */
package com.welverex.bluetoothPrint;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * ESC/POS receipt printer reached over Bluetooth's serial-port profile. The constructor connects
 * on the calling thread; the socket is held statically so that disconnect() can close it.
 */
final class BluetoothPrinter {
	private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static BluetoothSocket socket = null;
	private static OutputStream outputStream = null;
	private String deviceName = null;

	BluetoothPrinter(Context context, String address) {
		// one printer connection at a time
		disconnect();
		try {
			// getRemoteDevice throws on a malformed address, and that ends in the catch like a
			// failed connect.
			BluetoothDevice device = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(address);
			// The name is read before connecting, so it is kept even if the connection then fails.
			deviceName = device.getName();
			socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
			socket.connect();
			outputStream = socket.getOutputStream();
		} catch (Exception e) {
			Log.e("BluetoothPrinter", "connect failed: " + address, e);
			// Also closes a socket that was created but never connected.
			disconnect();
		}
	}

	final String getDeviceName() {
		return deviceName;
	}

	final boolean isConnected() {
		return socket != null && socket.isConnected();
	}

	/** Prints the text (GBK where the charset exists, else UTF-8) followed by a line feed. */
	final void printText(String text) {
		// For example, printText("Total 5") sends the encoded bytes of "Total 5" followed by a
		// newline in a single write.
		write((text + "\n").getBytes(Charset.forName(Charset.isSupported("GBK") ? "GBK" : "UTF-8")));
	}

	/** Sends ESC d 4: prints what is buffered and feeds the paper four lines, so the receipt can be torn off. */
	final void sendCommand() {
		write(new byte[]{0x1B, 0x64, 0x04});
	}

	/**
	 * Each call writes and flushes at once, so the bytes are not held back in a buffer; an
	 * IOException is logged and not passed on to the caller.
	 */
	private static void write(byte[] data) {
		if (outputStream == null) {
			return;
		}
		try {
			outputStream.write(data);
			outputStream.flush();
		} catch (IOException e) {
			Log.e("BluetoothPrinter", "write failed", e);
		}
	}

	/**
	 * With nothing open, it only clears the fields. The fields are cleared even after a failed
	 * close, so later writes are skipped.
	 */
	static void disconnect() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			Log.e("BluetoothPrinter", "close failed", e);
		}
		socket = null;
		outputStream = null;
	}
}
