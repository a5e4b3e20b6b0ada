/*
 * Lets a logged-in user change the avatar picture and display name, then sends both to the server.
 * The picture goes from the gallery or camera to the system crop activity, which writes a 160×160
 * square to pictureFile and returns a small bitmap shown as a circle. On submit, label decides the
 * path. With label 0 the profile update runs at once with the stored header URL. With label 1
 * uploadImageRunnable uploads pictureFile on a worker thread, stores the returned URL in
 * userHeaderUrl and posts message 0 to handler, which runs updateUserInfo. A successful update
 * saves the new login data and sends the "com.person.data" broadcast.
 */
package com.example.zz.ekeeper.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.zz.ekeeper.widget.ResetPersonalNameDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("All")
public class PersonDataActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBack;
    private TextView submitInfo;
    private LinearLayout updatePicLayout;
    private ImageView userHeader;
    private LinearLayout updateNickLayout;
    private TextView userNick;
    /**
     * Timestamped JPEG in the external storage root, named when the activity object is built. On
     * API 24 and up the camera writes here through a FileProvider URI.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + Calendar.getInstance().getTimeInMillis() + ".jpg");
    private PreferencesService preferencesService;

    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    /**
     * Static, so one value is shared by every instance. It holds the camera output URI before
     * capture and the crop source URI after cutImage.
     */
    protected static Uri tempUri;
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * Last bitmap returned by the crop activity. It is used only for display.
     */
    private Bitmap mBitmap;
    //默认没有修改图片标识为0，修改后标识为1
    private int label = 0;
    /**
     * Crop output file that is set in cutImage. uploadImageRunnable uploads this file, not
     * mBitmap.
     */
    private java.io.File pictureFile;
    /**
     * Built during field initialisation, when the activity is created on the main thread. Its
     * messages are handled there, so updateUserInfo runs on the UI thread even when the upload
     * thread triggers it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent only by uploadImageRunnable, after the server returns code 0.
                case 0:
                    updateUserInfo();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Checked only on the camera path. The gallery path starts its intent without asking for
     * these.
     */
    private String[] REQUEST_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_person_data);
        preferencesService = new PreferencesService(this);
        // Starts as the stored avatar URL, so submitting without a new picture sends the existing
        // one back.
        userHeaderUrl = preferencesService.getLogin().get("userHeader");
        initView();
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(200)).build();
        //从网络获取图片，解析成头像样式
        ImageLoader.getInstance().displayImage(userHeaderUrl, userHeader, displayImageOptions);
        // Treats null, the literal text "null" and the empty string all as "no name" and shows the
        // edit placeholder instead.
        if (preferencesService.getLogin().get("userName") != null
                && !"null".equals(preferencesService.getLogin().get("userName"))
                && !"".equals(preferencesService.getLogin().get("userName"))) {
            userNick.setText(preferencesService.getLogin().get("userName"));
        } else {
            userNick.setText("编辑名称");
        }
    }

    private void initView() {
        titleBack = (ImageView) findViewById(R.id.personal_title_back);
        titleBack.setOnClickListener(this);

        submitInfo = (TextView) findViewById(R.id.finish_update);
        submitInfo.setOnClickListener(this);

        updatePicLayout = (LinearLayout) findViewById(R.id.update_person_pic_layout);
        updatePicLayout.setOnClickListener(this);

        userHeader = (ImageView) findViewById(R.id.round_user_header);

        updateNickLayout = (LinearLayout) findViewById(R.id.update_person_name_layout);
        updateNickLayout.setOnClickListener(this);

        userNick = (TextView) findViewById(R.id.user_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_title_back:
                finish();
                break;
            case R.id.finish_update:
                // 0 means no new picture was chosen, so there is nothing to upload.
                if (label == 0) {
                    updateUserInfo();
                } else {
                    // The dialog stays up until uploadImageRunnable dismisses it on every exit
                    // path.
                    progressDialog = ProgressDialog.show(this, "请等待", "正在上传图片...", true);
                    new Thread(uploadImageRunnable).start();
                }
                break;
            case R.id.update_person_pic_layout:
                showChoosePicDialog();
                break;
            case R.id.update_person_name_layout:
                ResetPersonalNameDialog restDialog = new ResetPersonalNameDialog(PersonDataActivity.this, 0,
                        new ResetPersonalNameDialog.OnResetPersonalNameOnlistener() {
                            @Override
                            public void back(String string) {
                                // Only the label changes here. The new name reaches the server
                                // when updateUserInfo reads userNick at submit time.
                                userNick.setText(string);
                            }
                        });

                restDialog.show();
                // Runs after show(), when the dialog window exists. Its size is set from the
                // screen.
                setDialog(restDialog);
                break;
        }
    }

    private void setDialog(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Example: a 1080×1920 screen gives height (int)(1920×0.32) = 614 and width
        // (int)(1080×0.9) = 972.
        p.height = (int) (dm.heightPixels * 0.32);
        p.width = (int) (dm.widthPixels * 0.9);
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    private void showChoosePicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("添加图片");
        String[] items = {"相册", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item positions 0 and 1 match CHOOSE_PICTURE and TAKE_PICTURE, so the request
                // code doubles as the list index.
                switch (which) {
                    case CHOOSE_PICTURE: // 选择本地照片
                        // Set as soon as the source is chosen, before any result arrives.
                        label = 1;
                        Intent openAlbumIntent = null;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            //低版本的API配置选择图片意图
                            openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            openAlbumIntent.setType("image/*");
                        } else {
                            //高于等于Android4.4版本API配置选择图片意图
                            openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        }
                        startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
                        break;
                    case TAKE_PICTURE: // 拍照
                        Permission.checkPermisson(PersonDataActivity.this, REQUEST_PERMISSIONS,
                                new PermissionResult() {
                                    @Override
                                    public void success() {
                                        System.out.println("获取权限成功！");
                                        label = 1;
                                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // On API 23 and below the camera writes to this fixed file
                                        // URI.
                                        tempUri = Uri.fromFile(new File(File.separator + "mnt" + File.separator + "sdcard"
                                                + File.separator + "ekeeper.jpg"));
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            tempUri = Uri.fromFile(fileUri);
                                            //将拍摄的照片保存到指定路径
                                            tempUri = FileProvider.getUriForFile(PersonDataActivity.this,
                                                    "com.example.zz.ekeeper.fileprovider", fileUri);
                                        }

                                        // 指定照片保存路径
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, and label keeps the value the chooser set.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PICTURE:
                    // The gallery returns the picked image's URI in the result intent.
                    cutImage(data.getData()); // 裁剪图片
                    break;
                case TAKE_PICTURE:
                    // The camera writes to EXTRA_OUTPUT and returns no URI of its own, so the URI
                    // stored before launch is used.
                    cutImage(tempUri); // 裁剪图片
                    break;
                case CROP_SMALL_PICTURE:
                    if (data != null) {
                        setImageToView(data);
                    }
                    break;
            }
        }

    }

    /**
     * 裁剪图片方法实现
     */
    protected void cutImage(Uri uri) {
        // Only logs. The crop intent is still built and started with a null data URI.
        if (uri == null) {
            Log.i("alanjet", "The uri is not exist.");
        }
        tempUri = uri;
        System.out.println("图片绝对地址>>>>>>>>>>>>>" + tempUri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // Lets the crop app read and write the content URI on API 24 and up.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        // Fixed path, so each crop overwrites the previous keepercrop.jpg.
        pictureFile = new File(File.separator + "mnt" + File.separator + "sdcard"
                + File.separator + "keepercrop.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));
        // Requests the bitmap in the result extras as well. setImageToView reads it from "data".
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    protected void setImageToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // This bitmap is only shown on screen; a crop that returns none keeps the old picture
            // shown. The upload reads pictureFile.
            mBitmap = extras.getParcelable("data");
            if (mBitmap != null) {
                userHeader.setImageBitmap(toRoundBitmap(mBitmap));
            }
        }
    }

    /**
     * 设置成圆形头像
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        // Example: a 200×160 bitmap gives r = 160. The output stays 200×160, with a 160×160 circle
        // at the top-left and transparent pixels elsewhere.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int r;
        if (width < height) {
            r = width;
        } else {
            r = height;
        }
        Bitmap backgroundBm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backgroundBm);
        Paint p = new Paint();
        p.setAntiAlias(true);
        RectF rect = new RectF(0, 0, r, r);
        // Corner radius r/2 on an r×r square draws a full circle. Integer division makes r = 161
        // give radius 80.
        canvas.drawRoundRect(rect, r / 2, r / 2, p);
        // SRC_IN keeps the source pixels only where the circle is already opaque, which cuts the
        // image to the circle.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // A null source rect scales the whole bitmap into the r×r square, so a non-square input is
        // squeezed rather than cropped.
        canvas.drawBitmap(bitmap, null, rect, p);
        return backgroundBm;
    }

    private void updateUserInfo() {
        // The name comes from what the screen currently shows, which may be the placeholder text
        // when no name was ever set.
        Api.updateUserInfo(this, preferencesService.getLogin().get("userId"),
                preferencesService.getLogin().get("userId"), userHeaderUrl, userNick.getText().toString(),
                preferencesService.getLogin().get("token"),
                new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        System.out.println("提交成功用户修改的信息返回的数据" + rspData);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(rspData);
                            // Replaces the stored login with the server's returned profile,
                            // including the new headImage and token.
                            preferencesService.saveLogin(jsonObject.getString("userMobile"), "" +
                                    jsonObject.getInt("id"), jsonObject.getString("headImage"),
                                    jsonObject.getString("userName"), jsonObject.getString("token"));
                            Intent intent = new Intent();
                            // Other screens can listen for this action to refresh the profile. It
                            // is sent only after the response parsed and was saved.
                            intent.setAction("com.person.data");
                            sendBroadcast(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failed(String msg) {
                        Toast.makeText(PersonDataActivity.this, msg, Toast.LENGTH_SHORT).show();

                    }
                });
    }


    /**
     * Set in onCreate from stored login data. It first holds the raw upload response and then, on
     * success, only its "data" URL.
     */
    String userHeaderUrl = null;
    /**
     * Uploads pictureFile. A response with code 0 puts its "data" field into userHeaderUrl. Any
     * other code, no response or one that is not JSON shows a toast on the UI thread and stops
     * before the profile update.
     */
    Runnable uploadImageRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                System.out.println("裁剪图片的地址=============" + pictureFile);
                // A blocking network call, which is why this runs on a separate thread.
                userHeaderUrl = UploadUtil.uploadFile(pictureFile, HttpUrl.UPLOAD_PIC);
                System.out.println("图片保存的地址=============" + userHeaderUrl);
                JSONObject jsonObject = new JSONObject(userHeaderUrl);
                if (jsonObject.getInt("code") == 0) {
                    userHeaderUrl = jsonObject.getString("data");
                    label = 1;
                } else {
                    // Toast 只能在主线程显示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PersonDataActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    progressDialog.dismiss();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PersonDataActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                    }
                });
                progressDialog.dismiss();
                return;
            }
            progressDialog.dismiss();
            // Posts to the main-thread handler rather than calling updateUserInfo directly,
            // because the update uses views and toasts.
            handler.sendEmptyMessage(0);
        }
    };
    private ProgressDialog progressDialog;
}
