/*
 * Robolectric tests that drive the picture screens from start to finish: the gallery grid and its
 * pager over pictures seeded on the server, gallery search, taking or picking a photo for a
 * product form and cropping it into a saved square file, the album picker, the local viewer with
 * delete, and a full-screen viewer. Each test signs in, seeds rows through AppTest helpers, and
 * then builds the next activity from the intent the shadow recorded, because Robolectric records
 * started activities without launching them. Images are compared as "WxH" strings from size.
 * Native graphics mode means bitmaps really are encoded and decoded.
 */
package com.welverex.ImagesLoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import com.priroza.BaseData.AddProduct;
import com.priroza.BaseData.BaseData;
import com.welverex.AppTest;
import com.welverex.invoicing.R;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The picture gallery, a product's photos (camera and crop) and the picture viewers. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureJobsTest extends AppTest {

	/** A phone's storage is mounted; FileProvider keeps the first test's folders in a static map. */
	@Before
	public void mountStorage() throws Exception {
		// Every test starts with external storage reported as mounted, which is the state
		// pictures() lives under.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// sCache is private and static, so only reflection can reach it. Entries cached by an
		// earlier test would still hold that test's storage folders, and clearing the map makes
		// FileProvider resolve its roots again for this test's folders.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	@Test
	public void browsesTheServersPictures() throws Exception {
		signIn("gallery");
		// Each row's JSON ends in a pipe, which is the row separator that seed strings use here.
		// The two pictures with distinct sizes (60x40 and 30x50) let later checks tell the
		// thumbnails apart.
		seed("product", "{\"productname\":\"Shelf\",\"barcode\":\"111\"}|", picture("shelf.jpg", 60, 40),
				picture("crate.jpg", 30, 50));
		ImageGridActivity grid = openGallery();
		GridView thumbs = (GridView) grid.findViewById(R.id.gridview);
		// The test compares sets because it does not fix the order the server lists the pictures
		// in.
		assertEquals(new HashSet<>(Arrays.asList("shelf.jpg", "crate.jpg")), new HashSet<>(Arrays.asList(grid.imageUrls)));
		// The expected size follows whichever name came first: if imageUrls[0] is "crate.jpg", the
		// first thumbnail must be "30x50".
		String first = grid.imageUrls[0].equals("shelf.jpg") ? "60x40" : "30x50";
		// getView with a null convertView builds a fresh row. Its picture loads asynchronously, so
		// the check below waits instead of asserting at once.
		ImageView thumb = (ImageView) thumbs.getAdapter().getView(0, null, thumbs).findViewById(R.id.image);
		await(() -> first.equals(size(thumb)));

		clickItem(thumbs, 1);
		ImagePlayActivity player = next(grid, ImagePlayActivity.class);
		ViewPager pager = (ViewPager) player.findViewById(R.id.pager);
		// The clicked position (1) is carried into the player, so the pager opens on the second
		// picture and not the first.
		assertEquals(1, pager.getCurrentItem());
		// pageSizes reads only attached pages. The pager sits on page 1 and keeps its neighbour
		// page 0 attached, so both sizes of the two-picture set must appear.
		await(() -> pageSizes(pager).equals(new HashSet<>(Arrays.asList("60x40", "30x50"))));
	}

	@Test
	public void searchNarrowsTheGallery() throws Exception {
		signIn("searcher");
		seed("product", "{\"productname\":\"Lamp\",\"barcode\":\"222\"}|", picture("lamp.jpg", 20, 20));
		seed("product", "{\"productname\":\"Desk\",\"barcode\":\"333\"}|", picture("desk.jpg", 20, 20));
		ImageGridActivity grid = openGallery();
		assertEquals(2, grid.imageUrls.length);
		type(grid.getWindow().getDecorView(), R.id.searchEditText, "Desk");
		click(grid, R.id.searchButton);
		// Only the product named "Desk" matches, so only its picture remains.
		assertEquals(Arrays.asList("desk.jpg"), Arrays.asList(grid.imageUrls));
		// The adapter count must shrink too, which shows the grid's data was replaced and not just
		// imageUrls.
		assertEquals(1, ((GridView) grid.findViewById(R.id.gridview)).getAdapter().getCount());
	}

	@Test
	public void takesAPhotoAndCropsIt() throws Exception {
		ActivityController<AddProduct> form = openProductForm("photographer");
		String name = takePhoto(form.get(), false);
		// The form goes through pause and resume before its photo button is read, and the
		// thumbnail check below relies on that cycle.
		form.pause().resume();
		Bitmap saved = android.graphics.BitmapFactory.decodeFile(pictures() + name);
		// takePhoto already saw the crop come out at 200x200, so the stored file is scaled to
		// 500x500 on save.
		assertEquals("500x500", saved.getWidth() + "x" + saved.getHeight());
		// The stored name begins with the signed-in user's "userid" preference and an underscore.
		assertTrue(name.startsWith(prefs().getString("userid", "") + "_"));
		assertEquals("100x100", size((ImageView) form.get().findViewById(R.id.ImageButton0)));
	}

	@Test
	public void cropsAPictureFromTheGallery() throws Exception {
		ActivityController<AddProduct> form = openProductForm("collector");
		String name = takePhoto(form.get(), true);
		Bitmap saved = android.graphics.BitmapFactory.decodeFile(pictures() + name);
		assertEquals("500x500", saved.getWidth() + "x" + saved.getHeight());
	}

	@Test
	public void savesNothingBeforeAPictureIsTaken() throws Exception {
		ActivityController<AddProduct> form = openProductForm("hasty");
		// The photo screen opens straight from the button, with no camera shot or crop in between.
		form.get().findViewById(R.id.ImageButton0).performClick();
		CropImageActivity photo = Robolectric.buildActivity(CropImageActivity.class,
				shadowOf(form.get()).getNextStartedActivity()).setup().get();
		click(photo, R.id.saveButton);
		// With no picture, Save keeps the screen open and does not even create the pictures
		// folder.
		assertFalse(photo.isFinishing());
		assertFalse(new File(pictures()).exists());
	}

	@Test
	public void cropsThePictureChosenFromTheAlbum() throws Exception {
		// no screen opens this one, so it starts on its own
		TakePhotoActivity photo = Robolectric.buildActivity(TakePhotoActivity.class).setup().get();
		click(photo, R.id.AlbumButton);
		// The album button asks for content with ACTION_GET_CONTENT.
		Intent pick = shadowOf(photo).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// The picked content URI is passed unchanged as the data of the next screen started.
		assertEquals(picked, shadowOf(photo).getNextStartedActivity().getData());
	}

	@Test
	public void showsAndDeletesAProductsLocalPhoto() throws Exception {
		ActivityController<AddProduct> form = openProductForm("viewer");
		String name = takePhoto(form.get(), false);
		form.pause().resume();
		form.get().findViewById(R.id.ImageButton0).performClick();
		ImagePlayLocalActivity local = next(form.get(), ImagePlayLocalActivity.class);
		assertEquals(Arrays.asList(name), Arrays.asList(local.images));
		ViewPager pager = (ViewPager) local.findViewById(R.id.pager);
		// The test waits until the single page shows a bitmap other than a 48x48 one.
		await(() -> pageSizes(pager).size() == 1 && !pageSizes(pager).contains("48x48"));

		click(local, R.id.deleteButton);
		// The confirmation dialog must be accepted before anything is deleted.
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(local.isFinishing());
		assertFalse(new File(pictures() + name).exists());
		form.pause().resume();
		// An empty size means the button no longer holds a bitmap after the form resumes.
		assertEquals("", size((ImageView) form.get().findViewById(R.id.ImageButton0)));
	}

	@Test
	public void showsAnOfficePictureFullScreen() throws Exception {
		String userId = signIn("officer");
		// The path in the intent below points at the same user id and file name seeded here.
		seed("workreport", "{\"content\":\"Visited the store\"}|", picture("visit.jpg", 70, 20));
		// as WorkReport.openImage sends it for the row's picture
		Intent show = new Intent(app, ImageShowActivity.class)
				.putExtra("com.nostra13.example.universalimageloader.IMAGES",
						new String[] { "picture/invoicing/approval/" + userId + "/visit.jpg" })
				.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);
		ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, show).setup().get();
		// Loading is let finish before the pager's pages are inspected.
		settle();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		await(() -> pageSizes(pager).equals(new HashSet<>(Arrays.asList("70x20"))));
		click(viewer, R.id.returnButton);
		assertTrue(viewer.isFinishing());
	}

	private ImageGridActivity openGallery() {
		// Grid entry 8 opens the BaseData menu, and list item 1 of that menu opens the gallery.
		BaseData menu = openFromGrid(8, BaseData.class);
		clickItem(menu.getListView(), 1);
		return next(menu, ImageGridActivity.class);
	}

	private ActivityController<AddProduct> openProductForm(String user) {
		startApp();
		signIn(user);
		// Camera and storage permissions are granted up front so that permission checks on the
		// photo path pass without a prompt.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// as ProductListNet's add button sends it
		ActivityController<AddProduct> form = Robolectric.buildActivity(AddProduct.class,
				new Intent(app, AddProduct.class).putExtra("mode", "add")).setup();
		// The form's loading is let finish before tests click its buttons.
		settle();
		return form;
	}

	/**
	 * From the form's first photo button: the camera (or the gallery) gives a 300x200 picture,
	 * the crop screen makes it square and Save stores it; returns the stored file's name.
	 */
	private String takePhoto(AddProduct form, boolean fromGallery) throws Exception {
		form.findViewById(R.id.ImageButton0).performClick();
		Intent open = shadowOf(form).getNextStartedActivity();
		// The photo button must open CropImageActivity, which the rest of this helper drives.
		assertEquals(CropImageActivity.class.getName(), open.getComponent().getClassName());
		CropImageActivity photo = Robolectric.buildActivity(CropImageActivity.class, open).setup().get();
		click(photo, fromGallery ? R.id.gallery : R.id.take_picture);

		Intent source = shadowOf(photo).getNextStartedActivity();
		if (fromGallery) {
			assertEquals(Intent.ACTION_PICK, source.getAction());
			// picture writes a 300x200 file, and its file URI is handed back as if a gallery app
			// had returned it.
			Uri picked = Uri.fromFile(picture("album.jpg", 300, 200));
			shadowOf(photo).receiveResult(source, Activity.RESULT_OK, new Intent().setData(picked));
		} else {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, source.getAction());
			// The test acts as the camera: it writes a JPEG into the URI given as EXTRA_OUTPUT and
			// returns no data, so the screen must read the shot from that URI.
			try (OutputStream out = app.getContentResolver().openOutputStream(
					(Uri) source.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
				Bitmap shot = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
				shot.eraseColor(0xff228844);
				shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			shadowOf(photo).receiveResult(source, Activity.RESULT_OK, null);
		}

		Intent crop = shadowOf(photo).getNextStartedActivity();
		// Setting up CropImage runs its crop without any user input. The RESULT_OK check confirms
		// it finished on its own.
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		// The cropper's result is forwarded by hand because Robolectric does not deliver it.
		shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		// The 300x200 source is cropped to a square on its shorter side, which gives 200x200.
		assertEquals("200x200", size((ImageView) photo.findViewById(R.id.image)));

		click(photo, R.id.saveButton);
		assertTrue(photo.isFinishing());
		// Exactly one file must exist, so the pictures folder has to be empty when the test
		// starts.
		String[] names = new File(pictures()).list();
		assertEquals(1, names.length);
		return names[0];
	}

	private static String pictures() {
		// The trailing slash lets callers append a bare file name.
		return Environment.getExternalStorageDirectory() + "/pictures/";
	}

	private static Set<String> pageSizes(ViewPager pager) {
		// A set collapses pages of equal size into one entry and ignores their order.
		Set<String> sizes = new HashSet<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			sizes.add(size((ImageView) pager.getChildAt(i).findViewById(R.id.image)));
		}
		return sizes;
	}

	private static String size(ImageView view) {
		Drawable drawable = view.getDrawable();
		// This returns "" when the view holds no BitmapDrawable or the drawable has no bitmap.
		// Otherwise it returns width and height, such as "60x40".
		return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null ? ((BitmapDrawable) drawable).getBitmap().getWidth() + "x"
				+ ((BitmapDrawable) drawable).getBitmap().getHeight() : "";
	}
}
