/*
 * Scans a QR code from camera preview frames. The camera opens only when both the surface exists
 * and the activity is resumed; each of onResume, surfaceCreated and the permission result checks
 * both flags. Preview frames arrive on the main thread. One frame at a time is handed to a
 * single-thread executor to decode, and the result is posted back to the main thread. The found
 * flag stops all further frames and camera reopening after the first result, and onDecoded hands
 * the text to the next screen.
 */
package com.example.zz.ekeeper.zxing.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.ui.InputElectricCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫码添加电箱：打开相机预览，把每一帧（NV21）交给后台线程用ZXing识别二维码，
 * 识别到后带着"result"打开 InputElectricCodeActivity 并关闭本页。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback,
        View.OnClickListener {

    private static final int REQUEST_CAMERA = 1;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * 预览的surface是否已经建好
     */
    private boolean hasSurface = false;
    /**
     * resumed and hasSurface are both needed before openCamera is called.
     */
    private boolean resumed = false;
    private Camera camera;
    private int previewWidth, previewHeight;
    /**
     * 后台识别线程，只有一个，同一时间只识别一帧，忙时来的帧直接丢掉
     */
    private ExecutorService decodeExecutor;
    private MultiFormatReader multiFormatReader;
    /**
     * decoding is set and cleared on the main thread, so while it is true each new frame is
     * dropped instead of queued.
     */
    private volatile boolean decoding = false;
    /**
     * 已经识别到结果，不再处理后面的帧
     */
    private boolean found = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_capture_layout);
        surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        findViewById(R.id.capture_title_back).setOnClickListener(this);

        // 只识别二维码
        multiFormatReader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        multiFormatReader.setHints(hints);
        decodeExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            openCamera();
        } else {
            // surface建好后在 surfaceCreated 里打开相机
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        closeCamera();
        // When a surface exists the callback stays registered, so surfaceDestroyed still reaches
        // this activity.
        if (!hasSurface && surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // After shutdownNow, any further execute call throws RejectedExecutionException, which
        // onPreviewFrame catches.
        decodeExecutor.shutdownNow();
        // Dropping posted runnables keeps a pending onDecoded from running after destroy.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.capture_title_back:
                finish();
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The hasSurface guard makes repeated calls, including those from surfaceChanged, do
        // nothing.
        if (!hasSurface) {
            hasSurface = true;
            if (resumed) {
                openCamera();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // surfaceChanged 总在 surfaceCreated 之后，这里也当作surface已就绪
        surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        // The camera is released because its preview display is gone.
        closeCamera();
    }

    /**
     * 打开相机并开始预览，已经打开则什么都不做；没有相机权限时先申请
     */
    private void openCamera() {
        // found blocks reopening after a result, for example on a resume that arrives before
        // finish takes effect.
        if (camera != null || found) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The request is answered asynchronously, and onRequestPermissionsResult calls
            // openCamera again once permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open() returns null when the device has no back-facing camera.
            if (camera == null) {
                Toast.makeText(this, "没有找到可用的相机", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // 竖屏显示，预览帧仍是横向的，二维码不受方向影响
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            // The preview size is read once here and used by onPreviewFrame for every frame.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Closing the camera releases it if it was opened before the failure.
            closeCamera();
            Toast.makeText(this, "相机打开失败，请检查相机权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The preview callback is cleared before stopping, so no frame arrives for a camera
            // that is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Without a surface or while paused, the camera is opened later by surfaceCreated or
            // onResume instead.
            if (hasSurface && resumed) {
                openCamera();
            }
        } else {
            Toast.makeText(this, "没有相机权限，无法扫码", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 每一帧预览数据：空闲时交给后台线程识别
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (found || decoding || data == null) {
            return;
        }
        final int width = previewWidth;
        final int height = previewHeight;
        // The luminance plane needs width*height bytes: 307200 for a 640x480 frame, while the full
        // NV21 frame is 460800.
        if (width <= 0 || height <= 0 || data.length < width * height) {
            return;
        }
        decoding = true;
        final byte[] frame = data;
        try {
            decodeExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final String text = decode(frame, width, height);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            decoding = false;
                            if (text != null) {
                                onDecoded(text);
                            }
                        }
                    });
                }
            });
        } catch (java.util.concurrent.RejectedExecutionException e) {
            // If the executor was shut down, the flag is cleared so it does not stay stuck at
            // true.
            decoding = false;
        }
    }

    /**
     * 在后台线程识别一帧NV21数据（只用亮度部分），识别不到返回null
     */
    private String decode(byte[] data, int width, int height) {
        // The crop covers the whole frame and is not mirrored, and only the first width*height
        // bytes are read as luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            Result result = multiFormatReader.decodeWithState(bitmap);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // decodeWithState keeps state between calls, so the reader is reset after each frame.
            multiFormatReader.reset();
        }
    }

    /**
     * 识别成功：停相机，带着电箱码进入输入页面，关闭本页
     */
    private void onDecoded(String text) {
        // isFinishing stops a late result posted while the page is closing.
        if (found || isFinishing()) {
            return;
        }
        found = true;
        closeCamera();
        Intent intent = new Intent(this, InputElectricCodeActivity.class);
        intent.putExtra("result", text);
        startActivity(intent);
        finish();
    }
}
