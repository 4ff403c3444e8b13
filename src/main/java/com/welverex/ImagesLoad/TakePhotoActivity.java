/*
 * Captures or picks a picture for a product, crops it square, shrinks it, saves it as a JPEG under
 * the storage root's pictures folder and records it in the Images table. The camera button
 * (request 1) writes to a fixed temp file, and the album button (request 2) returns a content URI.
 * Both results go to cropImage, which comes back as request 3 carrying the cropped bitmap. That
 * result is scaled, saved and inserted, and then the screen closes. The userId and productId set
 * in onCreate name and tag the saved file.
 */
package com.welverex.ImagesLoad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welverex.common.StoragePaths;
import com.welverex.db.Database;
import com.welverex.invoicing.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class TakePhotoActivity extends Activity {
    private static final File cameraDir;

    static {
        String rootDir = StoragePaths.getRootDir();
        cameraDir = new File(rootDir + "/DCIM/Camera");
    }

    /**
     * Shows the scaled crop just before the activity finishes; assigned in onCreate.
     */
    ImageView imageView = null;
    /**
     * Written into the pid column of the inserted Images row.
     */
    private String productId;
    /**
     * Read from preferences with "0" as the default, and placed at the start of each saved file
     * name.
     */
    private String userId;

    /**
     * Opens the system crop screen on the given picture. Its result returns with request code 3.
     */
    private void cropImage(Uri uri) {
        Log.i("save pathString33", "onActivityResult");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标应用一个临时授权
        //下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        //裁剪区域的宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The crop asks for a 512 by 512 output, which the request 3 handler later reduces to 500
        // by 500.
        intent.putExtra("outputX", 512);
        intent.putExtra("outputY", 512);
        // 是否返回bitmap对象
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("save pathString", "onActivityResult");

        // A cancelled camera, picker or crop returns without saving.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        String rootDir = StoragePaths.getRootDir();

        String pathString = rootDir + "/temp_photo.jpg";
        Log.i("save path", pathString);
        File outputtemp = new File(pathString);
        // The camera result may arrive with null data because its output went to the temp file.
        // This branch therefore runs before the null check and crops that file.
        if (requestCode == 1) {
            Log.i("save pathString2", "onActivityResult");
            // FileProvider throws IllegalArgumentException if this does not match a declared provider.
            Uri imageUri = FileProvider.getUriForFile(this, "com.welverex.invoicing.provider",
                    outputtemp);
            this.cropImage(imageUri);
        }
        // Picker and crop results need data; without it nothing more happens, although a camera
        // crop has already been started above.
        if (data == null) {
            return;
        }

        if (requestCode == 2) {
            Uri uri = data.getData();
            this.cropImage(uri);
        }

        if (requestCode == 3) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // Depends on the crop app honouring return-data and putting the bitmap under the
                // "data" key.
                Bitmap photo = extras.getParcelable("data");

                int width = photo.getWidth();
                int height = photo.getHeight();
                int newWidth, newHeight;
                // The longer side becomes 500 and the other side keeps the ratio through integer
                // division. For example, 512x512 takes the else branch to 500x500, and 800x600
                // gives 500x375.
                if (width > height) {
                    newWidth = 500;
                    newHeight = 500 * height / width;
                } else {
                    newHeight = 500;
                    newWidth = 500 * width / height;
                }
                photo = Bitmap.createScaledBitmap(photo, newWidth, newHeight, false);
                imageView.setImageBitmap(photo);

                long timestamp = System.currentTimeMillis();
                Date date = new Date(timestamp);
                // Quoting makes the user id literal text ahead of the timestamp pattern, so user 7
                // yields 7_ followed by fourteen date-time digits. Two saves within one second
                // produce the same name, and the older file is then deleted before writing.
                SimpleDateFormat sdf = new SimpleDateFormat("'" + userId + "'_yyyyMMddHHmmss");
                String currentDate = sdf.format(date);
                String fileName = currentDate + ".jpg";
                //上面是文件名的生成方法,按系统时间组成
                pathString = StoragePaths.getRootDir() + "/pictures/" + fileName;
                Log.i("save pathString", pathString);
                File theDir = new File(StoragePaths.getRootDir() + "/pictures");
                // Creates the pictures folder if needed. Its result is ignored, and a failed write
                // only prints a stack trace.
                theDir.mkdirs();
                File delete_image = new File(pathString);
                if (delete_image.exists()) {
                    Log.i("delete" + "file", "delete" + "file" + ":" + pathString);
                    boolean flag = delete_image.delete();
                }
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(pathString);
                    // Quality 100 keeps the scaled bitmap at maximum JPEG quality.
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs even if the write failed. Quotes in the id and name are doubled for the SQL
                // literals, and tag, dataFrom and flag are fixed strings.
                boolean flag = Database.executeSql("INSERT INTO  Images (pid,imageName,tag,dataFrom,flag)  VALUES ('" + String.valueOf(productId).replace("'", "''") + "','" + fileName.replace("'", "''") + "','0','1','1')");
                if (flag) {
                    Log.i("save pictures success", "save pictures success");
                }
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("aa", "loadpage");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.takephoto);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_save);
        imageView = findViewById(R.id.ImageId);
        TextView textview = findViewById(R.id.title);

        textview.setText(getString(R.string.take_photo));

        SharedPreferences settings = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        userId = settings.getString("userid", "0");

        // This default is used only when the launching intent carries no extras at all.
        this.productId = "0";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.productId = bundle.getString("productid");
        }

        Button return_button = findViewById(R.id.returnButton);

        return_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Button save_button = findViewById(R.id.saveButton);
        save_button.setOnClickListener(new SaveButtonListener(this));
        Button photo_button = findViewById(R.id.PhotoButton);
        photo_button.setOnClickListener(new CameraCaptureListener(this));

        Button Album_Button = findViewById(R.id.AlbumButton);
        Album_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 2 routes the picked content URI into cropImage.
                startActivityForResult(intent, 2);
            }
        });

    }

}
