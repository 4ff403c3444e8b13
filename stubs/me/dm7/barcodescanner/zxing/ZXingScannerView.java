package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.FrameLayout;

import com.google.b.n;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for the camera barcode scanner view, known only by these names. The camera is a
 * device, so this one "sees" a still picture: the image file at FRAME (on external storage). When
 * the camera starts it decodes that picture with zxing core and hands a barcode found there to the
 * callback.
 */
public class ZXingScannerView extends FrameLayout {
	public static final String FRAME = "DCIM/scanner.png";
	private b callback;
	private boolean cameraOn;

	public ZXingScannerView(Context context) {
		super(context);
	}

	/** Stops the camera. */
	public void a() {
		cameraOn = false;
	}

	/** Sets the callback that gets the decoded barcodes. */
	public void a(b callback) {
		this.callback = callback;
	}

	/** Starts the camera; what it sees is decoded once the view's queue runs. */
	public void a(int cameraId) {
		cameraOn = true;
		post(new Runnable() {
			@Override
			public void run() {
				n result = decode();
				if (cameraOn && callback != null && result != null) {
					callback.a(result);
				}
			}
		});
	}

	/** Resumes the preview after a result: the still picture has been seen already. */
	public void b(b callback) {
		this.callback = callback;
	}

	private static n decode() {
		Bitmap frame = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + FRAME);
		if (frame == null) {
			return null;
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))));
			return new n(result.getText(), result.getBarcodeFormat());
		} catch (Exception e) {
			return null;
		}
	}
}
