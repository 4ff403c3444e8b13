/*
 * Lets the user take a photo or pick one from the gallery, crop it with the simplecropimage
 * CropImage activity, preview it, and save it as a scaled JPEG recorded in the Images table for
 * the product passed in. Both entry points ask for one missing permission at a time.
 * onRequestPermissionsResult calls the same entry point again, so each grant leads to the next
 * request until everything is granted and the picker or camera opens. The image moves through
 * tempFile: prepareTempFile chooses where it lives, the camera writes into it or the gallery
 * stream is copied into it, CropImage works on it, and saveImage reads it back. Request codes 1, 2
 * and 3 link each startActivityForResult call to its branch in onActivityResult.
 */
package com.welverex.ImagesLoad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.welverex.common.StoragePaths;
import com.welverex.db.Database;
import com.welverex.invoicing.R;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class CropImageActivity extends Activity {

    private ImageView imageView;

    /**
     * Read from user_info preferences with "0" as default; it becomes the prefix of the saved file
     * name.
     */
    String userId;
    /**
     * "0" when the activity was started without extras; written into the pid column of Images.
     */
    String productId;

    /**
     * Working image shared by the pick, capture, crop, preview and save steps; null until
     * prepareTempFile runs.
     */
    File tempFile;

    /**
     * Asks for write storage (code 3), then camera (code 2), then read storage (code 2), one per
     * call; the camera starts only once all three are granted, and both codes lead back here from
     * onRequestPermissionsResult.
     */
    final void captureImage() {

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    3);
        }else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA},
                    2);
        }
        else if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    2);
        }

        else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // tempFile must be set before the URI is built, because FileProvider needs the file.
            prepareTempFile();
            // With external storage mounted, the camera writes into tempFile through the
            // FileProvider authority, which must match the provider declared for the app;
            // otherwise it gets InternalStorageContentProvider.CONTENT_URI while tempFile points
            // into getFilesDir().
            Uri uri = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())?
                    FileProvider.getUriForFile(this, "com.welverex.invoicing.provider", tempFile) :
                    InternalStorageContentProvider.CONTENT_URI;

            try {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.putExtra("return-data", true);
                // The camera result comes back as request code 2 and goes on to cropping; a
                // missing camera app throws ActivityNotFoundException, which is only logged.
                startActivityForResult(intent, 2);
            } catch (ActivityNotFoundException e) {
                Log.d("CropImageActivity", "cannot take picture", e);
            }
        }
    }

    /**
     * Decodes the cropped tempFile, scales it, writes it as a JPEG under the external storage
     * pictures folder, inserts an Images row naming it, and finishes the activity.
     */
    static void saveImage(CropImageActivity activity) {
        // Nothing is saved before a picture is taken or chosen, or when it cannot be decoded.
        Bitmap bitmap = activity.tempFile == null ? null : BitmapFactory.decodeFile(activity.tempFile.getPath());
        if (bitmap == null) {
            return;
        }
        Log.i("saveFileToSDCard", "saveFileToSDCard");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // the longer side is scaled to 500 pixels, keeping the aspect ratio
        int scaledHeight = 500;
        int scaledWidth;
        if (width > height) {
            // Example: 1200x800 gives height 800*500/1200 = 333 with integer division and width
            // 500; 600x900 takes the else branch and gives 333x500. A square image becomes
            // 500x500, and smaller images are scaled up.
            scaledHeight = height * 500 / width;
            scaledWidth = 500;
        } else {
            scaledWidth = width * 500 / height;
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
        Date date = new Date(System.currentTimeMillis());
        // The quotes make userId literal text in the pattern, so userid "7" gives "7_" followed by
        // the 14-digit timestamp and ".jpg".
        String fileName = new SimpleDateFormat("'" + activity.userId + "'_yyyyMMddHHmmss").format(date) + ".jpg";
        String savePath = Environment.getExternalStorageDirectory() + "/pictures/" + fileName;
        Log.i("save pathString", savePath);
        // The return value of mkdirs is not checked; if the folder cannot be created, the stream
        // below fails with FileNotFoundException.
        new File(Environment.getExternalStorageDirectory() + "/pictures").mkdirs();
        File file = new File(savePath);
        // A file with the same name exists only when the same user saves twice within one second;
        // it is deleted before writing.
        if (file.exists()) {
            Log.i("deletefile", "deletefile:" + savePath);
            file.delete();
        }
        // Write errors are only printed, so the database row is still inserted and the activity
        // still finishes.
        try {
            FileOutputStream outputStream = new FileOutputStream(savePath);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // single quotes are doubled so the values stay inside their SQL literals
        if (Database.executeSql("INSERT INTO  Images (pid,imageName,tag,dataFrom,flag)  VALUES ('"
                + String.valueOf(activity.productId).replace("'", "''") + "','" + fileName.replace("'", "''")
                + "','0','1','1')")) {
            Log.i("save pictures success", "save pictures success");
        }
        // Finishes whether or not the insert succeeded.
        activity.finish();
    }

    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here, so the caller
     * must close both.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Asks for write and then read storage under request code 1. Once both are granted, it
     * prepares tempFile and opens the gallery picker, whose result also comes back as code 1.
     */
    final void pickImage() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
        else if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }
        else if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }
        else {
            // tempFile must exist before the pick result arrives, because that branch copies the
            // chosen image into it.
            prepareTempFile();
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Both branches use the same file name, so each new image overwrites the previous one.
     */
    private void prepareTempFile(){

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String savePath = StoragePaths.getRootDir() + "/temp_photo.jpg";
            Log.i("save path", savePath);
            tempFile = new File(savePath);
        } else {
            tempFile = new File(getFilesDir(), "temp_photo.jpg");
        }
    }

    /**
     * Passes tempFile's path to CropImage; aspectX and aspectY of 2 and 2 keep the crop square,
     * and the result returns as request code 3.
     */
    private void cropTempImage(){
        Intent intent = new Intent(CropImageActivity.this, CropImage.class);
        intent.putExtra("image-path", tempFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // A cancelled pick, capture or crop returns here, which leaves tempFile and the preview as
        // they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        Log.i("onActivityResult", "onActivityResult");
        switch (requestCode) {
            case 1: /** pick image from gallery **/
                try {
                    // The picked content URI is copied into tempFile so CropImage can work on a
                    // plain file path; any failure is logged and cropping does not start.
                    InputStream inputStream = getContentResolver().openInputStream(intent.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();
                    cropTempImage();
                } catch (Exception e) {
                    Log.e("CropImageActivity", "Error while creating temp file", e);
                }
                break;
            case 2: /** captured image from camera **/
                cropTempImage();
                break;
            case 3:/** return cropped image to show **/
                // A crop result without image-path is ignored. Otherwise the preview decodes
                // tempFile, not the returned path.
                String path = intent.getStringExtra("image-path");
                if (path == null) {
                    return;
                }
                Bitmap bitmap =  BitmapFactory.decodeFile(tempFile.getPath());
                imageView.setImageBitmap(bitmap);
                Log.i("getimage", "width=" + bitmap.getWidth() + "height=" + bitmap.getHeight());

                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and setFeatureInt after it, for
        // the custom title layout to apply.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setContentView(R.layout.crop_image);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_save);

        Button returnButton = (Button)findViewById(R.id.returnButton);

        {
            SharedPreferences userInfo = getSharedPreferences(
                    "user_info",
                    CropImageActivity.MODE_PRIVATE
            );
            userId = userInfo.getString("userid", "0");
        }

        productId = "0";
        Bundle bundle = this.getIntent().getExtras();

        if(bundle != null){
            // If the extras lack productid, productId becomes null, and saveImage then writes the
            // text "null" through String.valueOf.
            productId = bundle.getString("productid");
        }

        returnButton.setOnClickListener(new ReturnClickListener(this));
        final Button saveButton = (Button)findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new SaveClickListener(this));

        findViewById(R.id.gallery).setOnClickListener(new GalleryClickListener(this));
        findViewById(R.id.take_picture).setOnClickListener(new TakePictureClickListener(this));

        imageView = (ImageView)findViewById(R.id.image);
    }

    /**
     * Each granted permission re-enters the flow that asked for it. That flow then requests the
     * next missing permission or opens the picker or camera, and a denial ends the flow. Codes 2
     * and 3 both come from captureImage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for(int i = 0; i < permissions.length; i++) {
            if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 1) {
                    pickImage();
                } else if (requestCode == 2 || requestCode == 3) {
                    captureImage();
                }
            }
        }
    }
}
