/*
 * Hosts a ZBar camera scanner view and returns the first non-empty decoded text to the caller as a
 * SCAN_RESULT extra with RESULT_OK, then finishes. The camera runs only between onResume and
 * onPause, and the activity registers itself as the result handler on each resume.
 */
package com.garrinia.miruta.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;

import com.garrinia.miruta.R;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class BarcodeActivity extends GarriniaActivity implements ZBarScannerView.ResultHandler {

    /**
     * Extra key for the decoded text; callers must read the result with this same string.
     */
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private ZBarScannerView mScannerView;

    @Override
    public void addListeners() {

    }

    @Override
    public void removeListeners() {

    }

    @Override
    public void onMenuClicked(int menuId) {

    }

    @Override
    public void setupUI() {
        setTitle(getResources().getString(R.string.scanner));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView, because they
        // are fixed once content is set.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode);

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZBarScannerView(this);    // Programmatically initialize the scanner view
        contentFrame.addView(mScannerView);                // Add the scanner view to the content frame
        setupUI();
    }

    @Override
    public void handleResult(Result rawResult) {
        // An empty decode is ignored, so the activity stays open and returns nothing.
        if (TextUtils.isEmpty(rawResult.getContents())) {
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(SCAN_RESULT, rawResult.getContents());
            setResult(Activity.RESULT_OK,resultIntent);
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on every resume, before the camera starts, so results reach
        // this activity.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released while paused and restarted in onResume.
        mScannerView.stopCamera();
    }
}
