/*
 * Starts the camera for the photo screen. A click builds an image-capture request whose output
 * goes to a fixed temp file under the storage root, passed as a FileProvider content URI, and
 * launches it with request code 1. TakePhotoActivity's result handler then crops that same file.
 */
package com.welverex.ImagesLoad;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welverex.common.StoragePaths;

import java.io.File;

final class CameraCaptureListener implements View.OnClickListener {

	final TakePhotoActivity activity;

	CameraCaptureListener(TakePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String pathString = StoragePaths.getRootDir() + "/temp_photo.jpg";
			Log.i("save path", pathString);
			Uri imageUri = FileProvider.getUriForFile(activity, "com.welverex.invoicing.provider",
					new File(pathString));//传递路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//更改系统默认存储路径
			// Request code 1 is the value onActivityResult matches to crop the temp photo at this
			// same path.
			activity.startActivityForResult(intent, 1);

		} catch (ActivityNotFoundException ex) {
			// Shown when no installed app handles the image-capture action.
			Toast toast = Toast.makeText(activity, "photoPickerNotFound11111", Toast.LENGTH_LONG);
			toast.show();
		}
	}
}
