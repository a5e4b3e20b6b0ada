/*
 * These tests drive the fault warning, drawing, 3D and update check screens against the stub
 * server, starting each one from the home screen after the demo login. Tests that need empty lists
 * change the stub model before logging in, so the app loads a box that has no faults or drawings.
 * Storage permission answers go back through the shadow activity's result, as the system dialog
 * would send them. The update tests look at shown dialogs, the download manager shadow and the
 * requests that finish on the app's Volley queue.
 */
package com.example.zz.ekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.example.zz.ekeeper.service.DataService;
import com.github.barteksc.pdfviewer.PDFView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Model;

/** Fault warnings, drawings, the 3D view and the update check. */
public class InfoTest extends ScreenTest {

    /**
     * Waiting for a box code that starts with EK means the home screen has loaded a box before its
     * tile is tapped. next then returns the screen that the tap started.
     */
    private Activity openFromHome(int tile) {
        Activity main = loginDemo();
        await(() -> text(main, R.id.box_code).startsWith("EK"));
        click(main, tile);
        return next(main);
    }

    /** Makes the seed's box EK201800002 (no faults, no drawings) the demo user's default. */
    private void secondBoxIsDefault() {
        // This must run before loginDemo, because the app reads the default box when it loads the
        // home screen. It names box 2 and makes it the default, so every list then comes from that
        // box.
        Model.User user = server.user("13800000000");
        user.boxNames.put(2, "二号");
        user.defaultBoxId = 2;
    }

    @Test
    public void faultsGroupedByDateUnderPinnedHeader() {
        Activity screen = openFromHome(R.id.module_fault_info_layout);
        ListView list = (ListView) screen.findViewById(R.id.fault_list);
        // Three rows hold two faults from one date and one from another. Only the first row of
        // each date group carries the date.
        await(() -> list.getChildCount() == 3);
        assertEquals("[2018-06-02, 空调, 漏电, 19:40:12]", texts(list.getChildAt(0)).toString());
        // This row has no date, which shows that it is grouped under the date shown in the row
        // above.
        assertEquals("[厨房, 过载, 14:23:05]", texts(list.getChildAt(1)).toString());
        assertEquals("[2018-05-28, 总线, 过压, 08:05:47]", texts(list.getChildAt(2)).toString());
        // The pinned header is a private field of the list, so it is read by reflection. It shows
        // the date of the group at the top.
        View header = ReflectionHelpers.getField(list, "mHeaderView");
        assertEquals("[2018-06-02]", texts(header).toString());
        assertEquals(View.GONE, screen.findViewById(R.id.message).getVisibility());
    }

    @Test
    public void noFaultsShowsTheMessage() {
        secondBoxIsDefault();
        Activity screen = openFromHome(R.id.module_fault_info_layout);
        await(() -> screen.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.fault_list).getVisibility());
        assertTrue(texts(screen.getWindow().getDecorView()).contains("暂无预警信息"));
    }

    @Test
    public void drawingOpensWithStoragePermission() {
        Activity screen = openFromHome(R.id.module_cad_layout);
        ListView list = (ListView) screen.findViewById(R.id.pdf_list);
        await(() -> list.getChildCount() == 2);
        assertEquals("[电气系统图, 2018-03-02]", texts(list.getChildAt(0)).toString());
        assertEquals("[配电箱接线图, 2018-03-05]", texts(list.getChildAt(1)).toString());

        // Position 1 and id 1 pick the second drawing, so the next screen's title must be that
        // drawing's name.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity cad = next(screen);
        assertEquals("配电箱接线图", text(cad, R.id.pdf_title_name));
        PDFView pdf = (PDFView) cad.findViewById(R.id.pdfView);
        // The drawing screen asks for storage permission before it loads the file, so pages appear
        // only after the permission is granted.
        answerPermission(cad, PackageManager.PERMISSION_GRANTED);
        await(() -> pdf.getPageCount() > 0);
        assertFalse(cad.isFinishing());
    }

    @Test
    public void refusedPermissionClosesTheDrawing() {
        Activity screen = openFromHome(R.id.module_cad_layout);
        ListView list = (ListView) screen.findViewById(R.id.pdf_list);
        await(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity cad = next(screen);
        // When the permission is refused, the screen shows a toast and finishes without loading
        // any page.
        answerPermission(cad, PackageManager.PERMISSION_DENIED);
        awaitToast("获取权限失败！");
        assertTrue(cad.isFinishing());
        assertEquals(0, ((PDFView) cad.findViewById(R.id.pdfView)).getPageCount());
    }

    /** Answers the storage permission request that the screen made, as the user would in the system's dialog. */
    private static void answerPermission(Activity activity, int answer) {
        // Robolectric records a permission request as an activity started for result. Its names
        // extra lists the permissions that were asked for.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] asked = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // Every permission that was asked for gets the same answer, so the check cannot pass
        // because of one granted and one refused.
        int[] results = new int[asked.length];
        Arrays.fill(results, answer);
        // The answer is fed back as the system dialog's result, and idle runs the screen's
        // callback.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    @Test
    public void noDrawingsShowsTheHint() {
        secondBoxIsDefault();
        Activity screen = openFromHome(R.id.module_cad_layout);
        await(() -> screen.findViewById(R.id.no_data_pdf_hints).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.pdf_list).getVisibility());
    }

    @Test
    public void threeDimensionalPageThatTheServerNamesLoads() {
        Activity screen = openFromHome(R.id.module_3d_layout);
        WebView web = (WebView) screen.findViewById(R.id.three_dimen_view);
        // The address comes from the server's reply, so the test waits for any load before it
        // compares the address.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The page is named after the default box EK201800001 on the stub server's port 8884.
        assertEquals("http://127.0.0.1:8884/files/3d/EK201800001.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    private static AlertDialog updateDialog() {
        // This returns the first AlertDialog that is still showing, or null when there is none,
        // which is what the same-version test relies on.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** The addresses of the requests whose answers the app handles from now on. */
    private static List<String> answered() {
        // DataService keeps its queue in a private static field, so the field is read by
        // reflection.
        RequestQueue queue = ReflectionHelpers.getStaticField(DataService.class, "mQueue");
        List<String> answered = new ArrayList<>();
        // The listener sees only requests that finish after it is added, so callers must attach it
        // before they log in.
        queue.addRequestFinishedListener(request -> answered.add(request.getUrl()));
        return answered;
    }

    @Test
    public void newerVersionOffersTheUpdate() {
        // The stub server reports version 1.1, which the test expects the app to treat as newer.
        server.setVersion("1.1");
        Activity main = loginDemo();
        await(() -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        // Tapping the positive button closes the dialog and hands the download to the system's
        // DownloadManager.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(downloads);
        // Exactly one request is queued, and its address is the 1.1 package on the stub server's
        // port 8889.
        assertEquals(1, shadow.getRequestCount());
        DownloadManager.Request request = shadow.getRequest(0);
        assertEquals("http://127.0.0.1:8889/files/update/ekeeper-1.1.apk", shadowOf(request).getUri().toString());
    }

    @Test
    public void sameVersionOffersNoUpdate() {
        // The listener is attached before login, so the version check's reply is recorded.
        List<String> answered = answered();
        loginDemo();
        // Once versionDetection has finished, the app has had its chance to show a dialog, so null
        // here means none was shown.
        await(() -> answered.stream().anyMatch(url -> url.endsWith("versionDetection")));
        assertEquals(null, updateDialog());
    }
}
