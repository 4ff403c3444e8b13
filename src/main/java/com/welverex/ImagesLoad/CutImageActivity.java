/*
 * Shows the about layout and keeps two aspect values, both starting at 1, through instance state
 * save and restore.
 */
package com.welverex.ImagesLoad;

import android.app.Activity;
import android.os.Bundle;

import com.welverex.invoicing.R;

public class CutImageActivity extends Activity {

    private int aspectX = 1;
    private int aspectY = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 for a key that is absent from the bundle.
        this.aspectX = savedInstanceState.getInt("0");
        this.aspectY = savedInstanceState.getInt("0");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("0", this.aspectX);
        outState.putInt("0", this.aspectY);
    }
}
