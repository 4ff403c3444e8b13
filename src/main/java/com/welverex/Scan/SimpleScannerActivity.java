/*
 * Shows a full-screen ZXing scanner with a small back button laid over it. The camera is started
 * in onResume, preferring a back-facing one, and stopped in onPause, so it is held only while the
 * activity is in the foreground. The first decoded barcode ends the activity with result code 1001
 * and the text in the "result" extra. The back button finishes the activity without setting a
 * result.
 */
package com.welverex.Scan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a single barcode and returns its text to the caller as the "result" extra.
 */
public class SimpleScannerActivity extends Activity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);

        final Button button = new Button(this);

        button.setText("<-");

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        button.setLayoutParams(layoutParams);


        // The button is added as a child of the scanner view itself, so it is drawn over the
        // camera preview.
        scannerView.addView(button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on every resume, before the camera starts, so decoded results
        // keep reaching handleResult.
        scannerView.setResultHandler(this);
        int rearCamera = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Stays -1 when the device reports no cameras, and that value is then passed to
        // startCamera.
        int currentCameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        // first back-facing camera, otherwise the last camera checked
        for (int i = 0; i < numberOfCameras; i++) {
            currentCameraId = i;
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == rearCamera) {
                break;
            }
        }
       scannerView.startCamera(currentCameraId);

    }

    @Override
    public final void handleResult(Result rawResult) {
        Log.i("s",rawResult.getText());
        Log.i("we",rawResult.getBarcodeFormat().toString());
        scannerView.resumeCameraPreview(this);


        String data = rawResult.getText();

        Intent resultIntent = new Intent();

        resultIntent.putExtra("result", data);


        // Callers must test for result code 1001, not RESULT_OK.
        this.setResult(1001, resultIntent);
        finish();

    }
}
