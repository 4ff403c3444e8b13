package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for the camera barcode scanner view. The camera is a device, so this one "sees" a
 * still picture: the image file at FRAME (on external storage). When the camera starts it decodes
 * that picture with zxing core and hands a barcode found there to the result handler.
 */
public class ZXingScannerView extends FrameLayout {
	public static final String FRAME = "DCIM/scanner.png";
	private ResultHandler callback;
	private boolean cameraOn;

	/** Gets the decoded barcodes. */
	public interface ResultHandler {
		void handleResult(Result rawResult);
	}

	public ZXingScannerView(Context context) {
		super(context);
	}

	public void stopCamera() {
		cameraOn = false;
	}

	public void setResultHandler(ResultHandler callback) {
		this.callback = callback;
	}

	/** Starts the camera; what it sees is decoded once the view's queue runs. */
	public void startCamera(int cameraId) {
		cameraOn = true;
		// The still picture is decoded once, after the queue runs, instead of opening a camera and
		// decoding live preview frames as the library does.
		post(new Runnable() {
			@Override
			public void run() {
				Result result = decode();
				if (cameraOn && callback != null && result != null) {
					callback.handleResult(result);
				}
			}
		});
	}

	/** Resumes the preview after a result: the still picture has been seen already. */
	public void resumeCameraPreview(ResultHandler callback) {
		// Unlike the library, this decodes no further frame; only the handler is replaced.
		this.callback = callback;
	}

	private static Result decode() {
		Bitmap frame = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + FRAME);
		if (frame == null) {
			return null;
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))));
		} catch (Exception e) {
			return null;
		}
	}
}
