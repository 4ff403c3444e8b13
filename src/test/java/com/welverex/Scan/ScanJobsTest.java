/*
 * Tests that tapping the button next to a form's barcode field starts SimpleScannerActivity, and
 * that the scanner's result fills the form. scan() draws a CODE_128 barcode into a PNG at the path
 * the scanner view reads, grants the camera permission and taps the button. It then builds the
 * scanner activity from the intent Robolectric recorded and hands the scanner's result code and
 * intent back to the caller. Most tests seed a product with that barcode first, then check the
 * name field. The cancel test instead checks that a cancelled result makes the purchase form show
 * a toast.
 */
package com.welverex.Scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.priroza.BaseData.AddProduct;
import com.welverex.AppTest;
import com.welverex.Purchase.AddOrderDetail;
import com.welverex.Purchase.PurchaseAdd;
import com.welverex.Purchase.SellAdd;
import com.welverex.invoicing.R;

import java.io.File;
import java.io.FileOutputStream;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Barcode scanning from the add screens: the stand-in camera sees a barcode picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobsTest extends AppTest {

	@Test
	public void scansABarcodeIntoAPurchase() throws Exception {
		signIn("scanner");
		addProduct("Blue mug", "4006381333931");
		PurchaseAdd add = Robolectric.buildActivity(PurchaseAdd.class, new Intent(app, PurchaseAdd.class)
				.putExtra("flag", "1").putExtra("mode", "add")).setup().get();
		settle();
		scan(add, "4006381333931");
		// Both the scanned code and the name of the seeded product with that code are expected in
		// the form.
		assertEquals("4006381333931", text(add, R.id.BarcodeEditText));
		assertEquals("Blue mug", text(add, R.id.NameEditText));
	}

	@Test
	public void scansABarcodeIntoASale() throws Exception {
		signIn("seller");
		addProduct("Red cup", "5901234123457");
		SellAdd add = Robolectric.buildActivity(SellAdd.class, new Intent(app, SellAdd.class)
				.putExtra("flag", "1").putExtra("mode", "add")).setup().get();
		settle();
		scan(add, "5901234123457");
		assertEquals("Red cup", text(add, R.id.NameEditText));
	}

	@Test
	public void scansABarcodeIntoAnOrderLine() throws Exception {
		signIn("orderer");
		addProduct("Green jug", "9780201379624");
		AddOrderDetail line = Robolectric.buildActivity(AddOrderDetail.class, new Intent(app, AddOrderDetail.class)
				.putExtra("flag", "1").putExtra("mode", "add").putExtra("id", "0").putExtra("staffid", "3")
				.putExtra("supplierid", "4").putExtra("ordernum", "OR1").putExtra("addDateTime", "2024-05-06"))
				.setup().get();
		settle();
		scan(line, "9780201379624");
		assertEquals("Green jug", text(line, R.id.NameEditText));
	}

	@Test
	public void scansABarcodeIntoTheProductForm() throws Exception {
		startApp();
		signIn("maker");
		AddProduct form = Robolectric.buildActivity(AddProduct.class, new Intent(app, AddProduct.class)
				.putExtra("mode", "add")).setup().get();
		settle();
		// No product is seeded for this barcode, so only the barcode field is checked.
		scan(form, "4006381333931");
		assertEquals("4006381333931", text(form, R.id.BarcodeEditText));
	}

	@Test
	public void theBackButtonCancelsTheScan() throws Exception {
		signIn("canceller");
		PurchaseAdd add = Robolectric.buildActivity(PurchaseAdd.class, new Intent(app, PurchaseAdd.class)
				.putExtra("flag", "1").putExtra("mode", "add")).setup().get();
		settle();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		((ViewGroup) add.findViewById(R.id.BarcodeEditText).getParent()).getChildAt(1).performClick();
		// The tap only records the start intent in Robolectric, so the scanner is built from that
		// intent by hand.
		Intent request = shadowOf(add).getNextStartedActivity();
		ActivityController<SimpleScannerActivity> controller = Robolectric.buildActivity(SimpleScannerActivity.class,
				request).setup();
		settle();
		// The scanner goes through a pause and a resume before its view is inspected.
		controller.pause().resume();
		settle();
		SimpleScannerActivity scanner = controller.get();
		// The content frame's first child is the scanner's own layout, and it must hold exactly
		// one view, which is tapped as the back control.
		ViewGroup view = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, view.getChildCount());
		view.getChildAt(0).performClick();
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
		// The cancelled result carries no data intent, and the purchase form is expected to react
		// with the "Camera unavailable" toast.
		shadowOf(add).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals("Camera unavailable", ShadowToast.getTextOfLatestToast());
	}

	/** Stores a product of the user on the server, as another device's product form would. */
	void addProduct(String name, String barcode) {
		// The seed is one JSON record followed by "|", with name and barcode inserted as they are,
		// so neither may contain a double quote; e.g. ("Blue mug", "4006381333931") gives
		// {"productname":"Blue mug","barcode":"4006381333931",...}|.
		seed("product", "{\"productname\":\"" + name + "\",\"barcode\":\"" + barcode
				+ "\",\"buyprice\":2,\"sellprice\":5,\"unitid\":\"pcs\"}|");
	}

	/**
	 * Puts a barcode of code before the camera, taps the caller's scan button, lets the scanner
	 * run and hands its result back to the caller.
	 */
	static void scan(Activity caller, String code) throws Exception {
		// The matrix is asked for at 400x120, the size of the bitmap below, and the loops read
		// only that area of it.
		BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 400, 120);
		Bitmap picture = Bitmap.createBitmap(400, 120, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 120; y++) {
				// Set modules become opaque black and the rest opaque white, so the decoder sees
				// plain dark bars on a light ground.
				picture.setPixel(x, y, bars.get(x, y) ? 0xff000000 : 0xffffffff);
			}
		}
		// This is the same file ZXingScannerView decodes: external storage plus FRAME.
		File frame = new File(Environment.getExternalStorageDirectory(), ZXingScannerView.FRAME);
		// The DCIM folder may not exist yet in the test's storage, and the stream below would fail
		// without it.
		frame.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(frame)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(caller.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		((ViewGroup) caller.findViewById(R.id.BarcodeEditText).getParent()).getChildAt(1).performClick();
		Intent request = shadowOf(caller).getNextStartedActivity();
		// This checks that the tap targeted the scanner before building it from the intent.
		assertEquals(SimpleScannerActivity.class.getName(), request.getComponent().getClassName());
		SimpleScannerActivity scanner = Robolectric.buildActivity(SimpleScannerActivity.class, request).setup().get();
		// The view decodes in a runnable it posts when the camera starts, so the result exists
		// only after the queue has run.
		settle();
		// 1001 is the code the scanner must set after a successful read; the same code is handed
		// back to the caller with the scanner's result intent.
		assertEquals(1001, shadowOf(scanner).getResultCode());
		shadowOf(caller).receiveResult(request, 1001, shadowOf(scanner).getResultIntent());
		settle();
	}}
