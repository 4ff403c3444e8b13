package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;

/**
 * Stand-in for the crop library's activity (it is published only as a source project): crops the
 * picture at the "image-path" extra to the largest centred part of aspectX:aspectY, writes it back
 * to the same file and returns that path as "image-path". There is no crop frame to drag.
 */
public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("image-path");
		Bitmap picture = BitmapFactory.decodeFile(path);
		if (picture == null) {
			finish();
			return;
		}
		int aspectX = Math.max(1, getIntent().getIntExtra("aspectX", 1));
		int aspectY = Math.max(1, getIntent().getIntExtra("aspectY", 1));
		// The crop happens at once, with no frame to drag, unlike the library's interactive crop
		// screen; e.g. 1000x600 at 1:1 keeps the centred 600x600.
		int width = Math.min(picture.getWidth(), picture.getHeight() * aspectX / aspectY);
		int height = width * aspectY / aspectX;
		Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
				(picture.getHeight() - height) / 2, width, height);
		try {
			FileOutputStream output = new FileOutputStream(path);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, output);
			output.close();
		} catch (Exception e) {
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("image-path", path));
		finish();
	}
}
