/*
 * Displays a PDF fetched from the URL in the "url" extra, titled with the "name" extra. Loading
 * starts only after Permission.checkPermisson reports that storage read and write access is
 * granted. A denial shows a toast and closes the screen. The back icon also closes it.
 */
package com.example.zz.ekeeper.ui;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lyf.yflibrary.Permission;
import com.example.lyf.yflibrary.PermissionResult;
import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.github.barteksc.pdfviewer.PDFView;

public class CADActivity extends BaseActivity implements View.OnClickListener {


    private ImageView cadTitleBack;
    private TextView titleName;
    private PDFView pdfView;
    /**
     * The initializer is always replaced in onCreate by the "url" extra before any load uses it.
     */
    private String docPath = "http://203.0.113.31:99/pdf/sample.pdf";


    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cad);

        //获取url
        docPath = getIntent().getStringExtra("url");

        cadTitleBack = (ImageView) findViewById(R.id.cad_title_back);
        cadTitleBack.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.pdf_title_name);

        pdfView = (PDFView) findViewById(R.id.pdfView);


        titleName.setText(getIntent().getStringExtra("name"));


        //获取文件读写权限
        Permission.checkPermisson(this, PERMISSIONS_STORAGE, new PermissionResult() {
            @Override
            public void success() {
                System.out.println("获取权限成功！");
                // Opens at page index 0 and scrolls pages vertically, with swiping enabled.
                pdfView.fromUrl(docPath)
                        .enableSwipe(true)
                        .defaultPage(0)
                        .swipeHorizontal(false)
                        .enableAntialiasing(true)
                        .loadFromUrl();
            }

            @Override
            public void fail() {
                Toast.makeText(CADActivity.this, "获取权限失败！", Toast.LENGTH_SHORT).show();
                // Closes the screen because nothing can be shown without the permissions.
                finish();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    //响应是事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cad_title_back:
                finish();
                break;
            default:
                break;
        }
    }
}
