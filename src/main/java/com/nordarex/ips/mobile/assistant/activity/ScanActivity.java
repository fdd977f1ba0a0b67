/*
 * Runs a camera scan screen. A single CameraManager is shared by the capture handler, the preview
 * view, the bounding view and each preview-frame handler. onCreate sets the layout, records a
 * d_scan entry through UploadManager and has initViews wire these parts together. onResume then
 * shows the hint text and requests a preview frame, so scanning restarts on every resume. Results
 * go to a ScanResultHandler that is given this activity.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.upload.UploadManager;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;
import com.nordarex.ips.zxing.CameraManager;
import com.nordarex.ips.zxing.CaptureHandler;
import com.nordarex.ips.zxing.PreviewFrameHandler;
import com.nordarex.ips.zxing.view.BoundingView;
import com.nordarex.ips.zxing.view.CameraPreviewView;

public class ScanActivity extends Activity {

    TextView statusText;
    CameraManager cameraManager;

    private BoundingView boundingView;
    private CameraPreviewView previewView;
    private CaptureHandler captureHandler;

    Handler handler = new Handler();

    private void initViews() {
        cameraManager = new CameraManager();

        // Built before the views, since each PreviewFrameHandler made in startScanning is given
        // this capture handler.
        captureHandler = new CaptureHandler(cameraManager, this, new ScanResultHandler(this));
        // preview view
        previewView = (CameraPreviewView) findViewById(R.id.main_preview_view);
        previewView.setCameraManager(cameraManager);

        // bounding view
        boundingView = (BoundingView) findViewById(R.id.main_bounding_view);
        boundingView.setCameraManager(cameraManager);
        cameraManager.setBoundingView(boundingView);

        // title bar view
        TitleBackView titleBackView = (TitleBackView) findViewById(R.id.title_scan);
        titleBackView.setTitleTxt(R.string.scan);

        // status text view
        statusText = (TextView) boundingView.findViewById(R.id.main_tv_status);

        findViewById(R.id.title_back_im).setOnClickListener(new ScanBackClickListener(this));
    }

    private void startScanning() {
        statusText.setText(R.string.scan_state_hint);

        // start scanning
        cameraManager.requestPreviewFrame(new PreviewFrameHandler(captureHandler, cameraManager));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getActionBar() !=null) {
            this.getActionBar().hide();
        }
        setContentView(R.layout.activity_scan);
        UploadManager.addRecord(this, "d_scan");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startScanning();
    }
}
