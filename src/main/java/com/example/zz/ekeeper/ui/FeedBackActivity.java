/*
 * Collects a feedback text, a contact phone and up to three photos, then submits them to the
 * server. Tapping a photo slot records the slot in flag and offers the album or the camera; either
 * result goes to the system crop screen, whose bitmap is shown in that slot while pictureFile is
 * uploaded on a background thread. Each upload stores the returned imagePath for the slot, and the
 * Handler makes the next slot visible. Every server reply carries a new token, which is written
 * back into the saved login together with the other stored login fields.
 */
package com.example.zz.ekeeper.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lyf.yflibrary.Permission;
import com.example.lyf.yflibrary.PermissionResult;
import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;
import com.example.zz.ekeeper.util.HttpUrl;
import com.example.zz.ekeeper.util.UploadUtil;
import com.example.zz.ekeeper.util.Utils;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{


    private ImageView titleBack;
    private EditText feedBackContent;
    private ImageView takePicOne;
    private ImageView takePicTwo;
    private ImageView takePicThree;
    private EditText feedPhone;
    private Button submitFeedBack;
    private PreferencesService preferencesService;
    private TextView takePhone;

    //上传照片
    private ProgressDialog progressDialog;
    /**
     * Output file of the crop step, and the file that uploadImageRunnable sends, so it is
     * overwritten by each new photo.
     */
    private File pictureFile;
    private Bitmap mBitmap;
    //上传后的图片地址
    private String onePicPath;
    /**
     * Each path stays null until its slot uploads successfully; submitFeedBack joins whichever are
     * set.
     */
    private String twoPicPath;
    private String threePicPath;

    //保存图片到本地
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + Calendar.getInstance().getTimeInMillis()
            + ".jpg");

    //保存标识，1：拍摄第一张，2：拍摄第二张，3：拍摄第三张
    private int flag = 0;

    /**
     * These values serve as the dialog item positions (0 album, 1 camera) and as request codes in
     * onActivityResult, so the dialog's which can be switched on directly.
     */
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * Static field carrying the source image between launching the camera or crop screen and
     * handling its result.
     */
    protected static Uri tempUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        // Supplies userId and token for every request and is rewritten with each new token.
        preferencesService = new PreferencesService(this);

        //标题栏返回
        titleBack = (ImageView) findViewById(R.id.feed_back_title_back);
        titleBack.setOnClickListener(this);
        //编辑描述问题
        feedBackContent = (EditText) findViewById(R.id.input_feed_back);
        //图片
        takePicOne = (ImageView) findViewById(R.id.feed_back_one_pic);
        takePicOne.setOnClickListener(this);
        takePicTwo = (ImageView) findViewById(R.id.feed_back_two_pic);
        takePicTwo.setOnClickListener(this);
        takePicThree = (ImageView) findViewById(R.id.feed_back_three_pic);
        takePicThree.setOnClickListener(this);
        //手机号
        feedPhone = (EditText) findViewById(R.id.feed_back_phone);
        //提交反馈
        submitFeedBack = (Button) findViewById(R.id.submit_feed_back);
        submitFeedBack.setOnClickListener(this);
        //电话
        takePhone = (TextView) findViewById(R.id.take_phone);
        takePhone.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The three slot cases set flag before opening the dialog; setImageToView and the upload
        // thread read it later to pick the ImageView and the path field.
        switch (v.getId()) {
            case R.id.feed_back_title_back:
                finish();
                break;
            case R.id.feed_back_one_pic:
                flag = 1;
                showChoosePicDialog();
                break;
            case R.id.feed_back_two_pic:
                flag = 2;
                showChoosePicDialog();
                break;
            case R.id.feed_back_three_pic:
                flag = 3;
                showChoosePicDialog();
                break;
            case R.id.submit_feed_back:
                // Content is checked first, then the phone; either failure shows a toast, and the
                // request is sent only when both pass.
                if ("".equals(feedBackContent.getText().toString())) {
                    Toast.makeText(this, "请描述反馈内容！", Toast.LENGTH_SHORT).show();
                } else if (!Utils.judgePhoneNums(feedPhone.getText().toString())) {
                    Toast.makeText(this, "手机号输入有误！", Toast.LENGTH_SHORT).show();
                } else {
                    submitFeedBack();
                }
                break;
            case R.id.take_phone:
                // ACTION_DIAL opens the dialer with the shown number filled in but does not place
                // the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + takePhone.getText().toString());
                intent.setData(data);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果返回码是可以用的
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PICTURE:
                    // The gallery returns the chosen image URI in data.
                    cutImage(data.getData()); // 对图片进行裁剪处理
                    break;
                case TAKE_PICTURE:
                    // The camera was given EXTRA_OUTPUT, so its result intent carries no image;
                    // the URI saved in tempUri at launch is cropped instead.
                    cutImage(tempUri); // 对图片进行裁剪处理
                    break;
                case CROP_SMALL_PICTURE:
                    if (data != null) {
                        // Only the crop result is displayed and uploaded, so a photo that is never
                        // cropped is never sent.
                        setImageToView(data); // 让刚才选择裁剪得到的图片显示在界面上
                    }
                    break;
            }
        }
    }

    //权限配置
    private String[] REQUEST_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private void showChoosePicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("添加图片");
        String[] items = {"相册", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case CHOOSE_PICTURE: // 选择本地照片
                        Intent openAlbumIntent = null;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            openAlbumIntent.setType("image/*");
                        } else {
                            openAlbumIntent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        }
                        startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
                        break;
                    case TAKE_PICTURE: // 拍照
                        //权限获取
                        Permission.checkPermisson(FeedBackActivity.this, REQUEST_PERMISSIONS
                                , new PermissionResult() {
                                    @Override
                                    public void success() {
                                        System.out.println("获取权限成功！");
                                        Intent openCameraIntent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        tempUri = Uri.fromFile(new File(File.separator + "mnt" + File.separator + "sdcard" + File.separator +
                                                "feedback.jpg"));
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            tempUri = Uri.fromFile(fileUri);
                                        }

                                        // The URI handed to the camera is a FileProvider content
                                        // URI for fileUri; its authority string must match the
                                        // provider the app declares, or getUriForFile throws.
                                        tempUri = FileProvider.getUriForFile(FeedBackActivity.this, "com.example.zz.ekeeper.fileprovider", fileUri);
                                        // 将拍照所得的相片保存到SD卡根目录
                                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                                        startActivityForResult(openCameraIntent, TAKE_PICTURE);
                                    }

                                    @Override
                                    public void fail() {
                                        System.out.println("获取权限失败！");
                                    }
                                });
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    protected void cutImage(Uri uri) {
        if (uri == null) {
            Log.i("feedback_crop", "The uri is not exist.");
        }
        // tempUri now holds the image being cropped.
        tempUri = uri;

        System.out.println("图片绝对地址>>>>>>>>>>>>>" + tempUri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        pictureFile = new File(File.separator + "mnt" + File.separator + "sdcard" + File.separator + "feedback.jpg");
        // The crop is asked both to write pictureFile and to return the bitmap in the data extra;
        // setImageToView displays the extra and the upload reads the file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    protected void setImageToView(Intent picdata) {
        // With no extras nothing is shown and no upload starts.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            System.out.println("图片路径======》》》》" + pictureFile.getPath());
            //在此将裁剪得到的图片进行相关的操作。。。。
            mBitmap = extras.getParcelable("data");
            if (flag == 1) {
                takePicOne.setImageBitmap(mBitmap);
            } else if (flag == 2) {
                takePicTwo.setImageBitmap(mBitmap);
            } else if (flag == 3) {
                takePicThree.setImageBitmap(mBitmap);
            }
            //进度dialog
            progressDialog = ProgressDialog.show(this, "请等待", "正在上传图片...", true);
            new Thread(uploadImageRunnable).start();
        }
    }

    /**
     * 在子线程中提交图片变量，实现往服务器上传文件功能
     */
    Runnable uploadImageRunnable = new Runnable() {
        String result;

        @Override
        public void run() {
            try {
                // userId and token from the saved login are sent as query parameters on the upload
                // URL.
                result = UploadUtil.uploadFile(pictureFile, HttpUrl.FEEDBACK_UPLOAD_PIC + "?userId="
                        + preferencesService.getLogin().get("userId") + "&token=" + preferencesService.getLogin().get("token"));
                System.out.println("帮助反馈提交图片返回的结果" + result);
                //json解析
                JSONObject jsonObject = new JSONObject(result);
                //获取到data字段对应的json
                JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                System.out.println("帮助反馈提交图片返回的token" + jsonData.getString("token"));
                //重新保存token
                preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"), preferencesService.getLogin().get("userId")
                        , preferencesService.getLogin().get("userHeader"), preferencesService.getLogin().get("userName"), jsonData.getString("token"));
                // Slot 1 stores its path and sends message 0 to show slot two, slot 2 sends
                // message 1 to show slot three, and slot 3 only stores its path.
                if (flag == 1) {
                    onePicPath = jsonData.getString("imagePath");
                    handler.sendEmptyMessage(0);
                } else if (flag == 2) {
                    twoPicPath = jsonData.getString("imagePath");
                    handler.sendEmptyMessage(1);
                } else if (flag == 3) {
                    threePicPath = jsonData.getString("imagePath");
                }
            } catch (Exception e) {
                // The toast must be posted with runOnUiThread because this runs on the worker
                // thread.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FeedBackActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            progressDialog.dismiss();
        }
    };

    /**
     * Built on the main thread, this Handler runs handleMessage on the UI thread, which lets the
     * upload thread change slot visibility through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    takePicTwo.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    takePicThree.setVisibility(View.VISIBLE);
                    break;

            }
        }
    };

    /**
     * 提交反馈
     */
    private void submitFeedBack() {
        // The uploaded paths are joined with commas. A slot shows only once the one before it has
        // uploaded, so for example a second path gives onePicPath + "," + twoPicPath. With no
        // photo uploaded the string stays empty.
        String imagesPath = "";
        if (threePicPath != null) {
            imagesPath = onePicPath + "," + twoPicPath + "," + threePicPath;
        } else if (twoPicPath != null) {
            imagesPath = onePicPath + "," + twoPicPath;
        } else if (onePicPath != null) {
            imagesPath = onePicPath;
        }
        // On success rspData is saved as the new token and the screen closes; on failure the
        // message is shown and the entered text stays for another try.
        Api.submitFeedBack(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"),
                feedBackContent.getText().toString(), imagesPath, feedPhone.getText().toString(),
                new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        Toast.makeText(FeedBackActivity.this, "反馈成功！", Toast.LENGTH_SHORT).show();
                        //重新保存token
                        preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"), preferencesService.getLogin().get("userId")
                                , preferencesService.getLogin().get("userHeader"), preferencesService.getLogin().get("userName"), rspData);
                        finish();
                    }

                    @Override
                    public void failed(String msg) {
                        Toast.makeText(FeedBackActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });

    }

}
