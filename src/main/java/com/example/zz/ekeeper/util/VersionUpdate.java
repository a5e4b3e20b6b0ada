/*
 * Offers an app update in a non-cancelable dialog, downloads the package through the system
 * DownloadManager and opens the package installer when that download finishes. createDialogUpdate
 * hands the URL to gotoUpdate, which enqueues the download and registers a DownCompleteReceiver
 * holding the returned download id. The receiver reads downloadFile from the shared singleton, so
 * a second gotoUpdate before the first finishes replaces both that file reference and the stored
 * receiver. The receiver unregisters itself once its own download completes.
 */
package com.example.zz.ekeeper.util;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.example.zz.ekeeper.R;

import java.io.File;

public class VersionUpdate {

    /**
     * Created eagerly at class load; getInstance returns this single instance to every caller.
     */
    private static VersionUpdate versionUpdate = new VersionUpdate();

    /**
     * Holds only the most recently registered receiver; earlier ones are no longer reachable
     * through this field.
     */
    private DownCompleteReceiver downCompleteReceiver;

    public  static VersionUpdate getInstance() {
        return versionUpdate;
    }

    private VersionUpdate(){}

    /**
     * Destination of the latest download, read by the receiver to build the content URI on newer
     * platforms.
     */
    private File downloadFile;


    public void gotoUpdate(Context context, String url){
        String appName = context.getResources().getString(R.string.app_name);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //设置文件类型
        request.setMimeType("application/vnd.android.package-archive");
        // Always the same file name in the app's own external downloads folder, so every update
        // targets one path.
        downloadFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),"dianguanjia.apk");
        request.setDestinationUri(Uri.fromFile(downloadFile));
        // 设置通知标题
        request.setTitle(appName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 设置通知内容
        request.setDescription(appName+"升级中...");
        request.setVisibleInDownloadsUi(true);

        //queue
        long downloadId = downloadManager.enqueue(request);

        // The receiver compares broadcasts against this id, since the completion broadcast carries
        // the id of whichever download finished.
        downCompleteReceiver = new DownCompleteReceiver(downloadId);
        context.registerReceiver(downCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    public class DownCompleteReceiver extends BroadcastReceiver {

        long enqueueId;

        public DownCompleteReceiver(long enqueueId) {
            this.enqueueId = enqueueId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long id = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (enqueueId == id) {  //等于当前的下载的id
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(enqueueId);
                Cursor c = dm.query(query);
                // A failed or missing download just skips installing; the cursor is still closed
                // and the receiver still unregistered below.
                if (c != null && c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = c.getInt(columnIndex);
                    if (DownloadManager.STATUS_SUCCESSFUL == status) {
                        // Above Marshmallow the package is passed as a content URI from the
                        // FileProvider authority, which must match a provider declared for the
                        // app, with temporary read and write grants for the installer.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            Uri uri = FileProvider.getUriForFile(context,
                                    "com.example.zz.ekeeper.fileprovider", downloadFile);
                            Intent installIntent = new Intent(Intent.ACTION_VIEW);
                            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                            context.startActivity(installIntent);
                        } else {
                            // Older releases use the local URI recorded by DownloadManager instead
                            // of downloadFile.
                            String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            installAPP(Uri.parse(filePath), context);
                        }
                    }
                }
                if (c != null) {
                    c.close();
                }
                // Its download is done, so this receiver is not needed any more.
                context.unregisterReceiver(this);
            }
        }

        /**
         * NEW_TASK is needed because the context here is the one handed to the receiver, not
         * necessarily an activity.
         */
        private void installAPP(Uri data, Context context){
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(data,"application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Cancelable is off, so only the two buttons close the dialog; the context must be able to
     * show a dialog, such as an activity.
     */
    public void createDialogUpdate(final Context context, final String url){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("更新提示")
                .setMessage("发现新版本，是否立即更新?")
                .setCancelable(false)
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoUpdate(context,url);
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Unregisters only the last receiver stored by gotoUpdate and does nothing when no update was
     * started.
     */
    public void unregisterReceiver(Context context){
        if (downCompleteReceiver != null){
            context.unregisterReceiver(downCompleteReceiver);
        }
    }

}
