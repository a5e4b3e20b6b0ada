/*
 * Drives the add-box screens end to end against the stub server, from the home screen's device
 * button through the add screen to code input, box info and naming. Each test checks both what the
 * screens show and what the server then keeps for the user. One test walks a new user's successful
 * add, and one walks the refusals for an empty, unknown or already bound code and an empty name.
 * The scan test goes through the capture screen, first with the camera permission denied and then
 * granted, feeding in a frame that qrFrame builds to the preview size the camera reports;
 * surfaceCreated must run before anything else reaches that screen.
 */
package com.example.zz.ekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.zz.ekeeper.ui.InputElectricCodeActivity;
import com.example.zz.ekeeper.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 and 3: adding a box by its code and by scanning its QR code. */
public class AddBoxTest extends ScreenTest {

    /** From the home screen's add button to the code input screen. */
    private Activity inputScreen(Activity main) {
        click(main, R.id.manage_device);
        Activity add = next(main);
        click(add, R.id.add_input);
        return next(add);
    }

    @Test
    public void newUserAddsBoxByCodeAndHomeShowsIt() {
        // A freshly registered user has no box, so the home screen's box code starts on the
        // unbound label and must change once the add finishes.
        Activity main = HomeTest.register(this, "13900000009");
        await(() -> "未绑定电箱".equals(text(main, R.id.box_code)));
        Activity input = inputScreen(main);
        type(input, R.id.input_electric_code, "EK201800003");
        click(input, R.id.electric_add_submit);
        Activity info = awaitNext(input);
        assertEquals("EK201800003", text(info, R.id.electric_code));
        click(info, R.id.electric_info_submit);
        Activity finish = next(info);
        type(finish, R.id.default_electric_name, "书房电箱");
        click(finish, R.id.finish_add_submit);
        await(finish::isFinishing);
        // After the add, box 3, the one behind code EK201800003, is the user's only bound box,
        // kept under the name typed on the last screen.
        assertEquals(Collections.singletonMap(3, "书房电箱"), server.user("13900000009").boxNames);
        // Finishing the last screen closes the whole chain, so the code input and info screens
        // must already be finishing too.
        assertTrue(input.isFinishing() && info.isFinishing());
        await(() -> "EK201800003".equals(text(main, R.id.box_code)));
    }

    @Test
    public void refusedCodesAndNames() {
        Activity input = inputScreen(loginDemo());
        // The empty code's toast is there at once, without waiting, while the unknown code below
        // is refused by the server and needs awaitToast.
        click(input, R.id.electric_add_submit);
        assertEquals("请输入设备码！", ShadowToast.getTextOfLatestToast());
        type(input, R.id.input_electric_code, "EK209999999");
        click(input, R.id.electric_add_submit);
        awaitToast("设备码不存在，请核对后重新输入");
        assertNull(shadowOf(input).peekNextStartedActivity());
        // the demo user's own box: found, but binding it again is refused
        type(input, R.id.input_electric_code, "EK201800001");
        click(input, R.id.electric_add_submit);
        Activity info = awaitNext(input);
        click(info, R.id.electric_info_submit);
        Activity finish = next(info);
        click(finish, R.id.finish_add_submit);
        assertEquals("请电箱设置名称！", ShadowToast.getTextOfLatestToast());
        type(finish, R.id.default_electric_name, "又一个");
        click(finish, R.id.finish_add_submit);
        awaitToast("您已绑定该电箱");
        // The refusal keeps the naming screen open, and the demo user's box map is left as it was.
        assertFalse(finish.isFinishing());
        assertEquals(Collections.singletonMap(1, "我家电箱"), server.user("13800000000").boxNames);
    }

    @Test
    public void scanOpensCodeInputWithTheCode() {
        Activity main = loginDemo();
        click(main, R.id.manage_device);
        Activity add = next(main);
        // camera refused: the screen says so and closes
        click(add, R.id.add_scan);
        CaptureActivity capture = (CaptureActivity) next(add);
        // The surface callbacks are fired first; the last requested permission must then be the
        // camera alone.
        surfaceCreated(capture);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(capture).getLastRequestedPermission().requestedPermissions));
        shadowOf(capture).getNextStartedActivity(); // the system's permission dialog
        // Request code 1 comes back with a denial, as the system would report after its dialog.
        capture.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有相机权限，无法扫码", ShadowToast.getTextOfLatestToast());
        assertTrue(capture.isFinishing());
        // camera allowed: a frame holding the box's QR code opens the code input, filled in
        click(add, R.id.add_scan);
        // The grant comes before the second capture screen is built and its surface created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity scan = (CaptureActivity) next(add);
        surfaceCreated(scan);
        // The camera is opened only to read the preview size the shadow camera reports, so the
        // frame matches it, and is released right after.
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        camera.release();
        scan.onPreviewFrame(qrFrame("EK201800003", size.width, size.height), null);
        Activity input = awaitNext(scan);
        assertTrue(input instanceof InputElectricCodeActivity);
        assertEquals("EK201800003", text(input, R.id.input_electric_code));
        assertTrue(scan.isFinishing());
    }

    /**
     * Calls surfaceCreated on each callback registered on the preview's fake holder, as if the
     * surface had just been made; looping over a copy keeps the iteration intact if a callback
     * adds or removes callbacks while it runs.
     */
    private static void surfaceCreated(Activity capture) {
        SurfaceView view = capture.findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /** An NV21 camera frame: the QR code of text, dark on white, in the middle of a width x height picture. */
    private static byte[] qrFrame(String text, int width, int height) {
        // NV21 holds a full-size luma plane followed by an interleaved chroma plane of half that
        // size, so a 640 x 480 frame takes 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma at 0xFF is white and chroma at 128 is neutral, so the picture starts blank and
        // colourless.
        Arrays.fill(frame, (byte) 0xFF);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        try {
            // The code takes three quarters of the shorter side and is centred: at 640 x 480 it is
            // 360 square, with left (640 - 360) / 2 = 140 and top (480 - 360) / 2 = 60.
            int side = Math.min(width, height) * 3 / 4;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (width - side) / 2, top = (height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        // Only luma bytes are written, each set module becoming black.
                        frame[(top + y) * width + left + x] = 0;
                    }
                }
            }
        } catch (Exception e) {
            // An encoding failure fails the test instead of leaving a blank frame.
            throw new AssertionError(e);
        }
        return frame;
    }
}
