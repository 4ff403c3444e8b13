/*
 * Loads an image off the UI thread and shows it on an ImageButton. doInBackground decodes the
 * stream at the first URL passed to execute. onPostExecute, back on the UI thread, sets the bitmap
 * only when decoding produced one.
 */
package com.welverex.Purchase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageButton;

import java.net.URL;

final class ImageLoadTask extends AsyncTask {
	
	public ImageLoadTask(PerfectUserInfo perfectUserInfoPage,ImageButton img) {
		this.info = perfectUserInfoPage;
		
		this.imageButton=img;
 
    }

  final PerfectUserInfo info;
  
  ImageButton imageButton;

    /**
     * Returns null when the URL is malformed, unreachable or not an image, or when no string is
     * passed, after logging the exception.
     */
    private static Bitmap decodeBitmap(String... strings) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(strings[0]);
            bitmap = BitmapFactory.decodeStream(url.openStream());
            
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected final Object doInBackground(final Object[] objects) {
    	return decodeBitmap((String[]) objects);
    }

    @Override
    protected final void onPostExecute(final Object o) {
    	
   
       Bitmap bitmap = (Bitmap) o;
        if (bitmap != null) {
            imageButton.setImageBitmap(bitmap);
        }
    }
}
