/*
 * These tests cover changing the profile name and picture and sending feedback, both opened from
 * the Mine tab. The gallery, camera, permission and crop screens are played by answering the
 * for-result intents that Robolectric records. crop writes a fresh JPEG to the file the app named
 * and returns its bytes, and the tests compare those bytes with what the stub server keeps,
 * fetched through read. Refusals from the server are brought about by changing the demo user's
 * token, so the app's token no longer matches.
 */
package com.example.zz.ekeeper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.ui.PersonDataActivity;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Model;

/** Jobs 7 and 8: the profile (name and picture) and the feedback, from the Mine tab. */
public class ProfileTest extends ScreenTest {

    private static final String DEMO = "13800000000";

    @Test
    public void newNameAndGalleryPictureAreSavedAndShownOnMine() throws Exception {
        Activity main = mineTab();
        assertTrue(texts(main.getWindow().getDecorView()).contains("演示用户"));
        click(main, R.id.person_data);
        Activity person = next(main);
        assertEquals(PersonDataActivity.class, person.getClass());

        click(person, R.id.update_person_name_layout);
        // The name editor is the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input_name_et)).setText("李小明");
        dialog.findViewById(R.id.commit_reset_personal_name).performClick();
        // Committing closes the dialog and changes only the label on this screen; the server
        // changes when finish_update is tapped.
        assertFalse(dialog.isShowing());
        assertEquals("李小明", text(person, R.id.user_name));

        click(person, R.id.update_person_pic_layout);
        choose(0);
        IntentForResult pick = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Any content address works here; crop checks that the app passes it on as the crop
        // request's data.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(person).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        byte[] picture = crop(person, picked, "/mnt/sdcard/keepercrop.jpg", true);
        assertNotNull(((ImageView) person.findViewById(R.id.round_user_header)).getDrawable());

        // finish_update sends the name and the picture. The Mine tab then shows the new name and a
        // rounded header image.
        click(person, R.id.finish_update);
        ImageView header = (ImageView) main.findViewById(R.id.user_header);
        await(() -> "李小明".equals(text(main, R.id.user_name)) && header.getDrawable() instanceof RoundedDrawable);
        Model.User user = server.user(DEMO);
        assertEquals("李小明", user.userName);
        // The server's picture equals the bytes written as the crop result, and the stored login's
        // userHeader is the server's address for it.
        assertArrayEquals(picture, read(user.headImage));
        assertEquals(user.headImage, new PreferencesService(main).getLogin().get("userHeader"));
    }

    @Test
    public void cameraPictureIsCroppedAndUploaded() throws Exception {
        Activity main = mineTab();
        click(main, R.id.person_data);
        Activity person = next(main);
        click(person, R.id.update_person_pic_layout);
        choose(1);
        // the camera opens once its permissions are given
        answerPermissions(person, PackageManager.PERMISSION_GRANTED);
        IntentForResult camera = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The output goes through the app's file provider to a name of thirteen digits ending in
        // .jpg.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.example.zz.ekeeper.fileprovider", shot.getAuthority());
        assertTrue(shot.getPath(), shot.getPath().matches("/external/\\d{13}\\.jpg"));
        // The camera returns no data; it writes to the EXTRA_OUTPUT address.
        shadowOf(person).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // a crop screen that only writes the file
        byte[] picture = crop(person, shot, "/mnt/sdcard/keepercrop.jpg", false);

        click(person, R.id.finish_update);
        // Only the picture changes here, so the name stays the seeded one.
        await(() -> !server.user(DEMO).headImage.isEmpty());
        assertArrayEquals(picture, read(server.user(DEMO).headImage));
        assertEquals("演示用户", server.user(DEMO).userName);
    }

    @Test
    public void emptyNameIsRefusedAndServerRefusalIsShown() {
        Activity main = mineTab();
        click(main, R.id.person_data);
        Activity person = next(main);
        click(person, R.id.update_person_name_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty name is refused with a toast, the dialog stays open and the label keeps the old
        // name.
        dialog.findViewById(R.id.commit_reset_personal_name).performClick();
        assertEquals("不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("演示用户", text(person, R.id.user_name));

        ((TextView) dialog.findViewById(R.id.input_name_et)).setText("李小明");
        dialog.findViewById(R.id.commit_reset_personal_name).performClick();
        // The token is changed after the dialog commit but before finish_update, so the server
        // refuses the save. Neither the server nor the Mine tab changes.
        server.user(DEMO).token = "logged-in-elsewhere";
        click(person, R.id.finish_update);
        awaitToast("登录已过期，请重新登录");
        assertEquals("演示用户", server.user(DEMO).userName);
        assertEquals("演示用户", text(main, R.id.user_name));

        // a picture picked and then cancelled: the upload fails, is said so and nothing is saved
        click(person, R.id.update_person_pic_layout);
        choose(0);
        // A cancelled pick starts no crop, so the later upload fails with a toast.
        shadowOf(person).receiveResult(shadowOf(person).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        click(person, R.id.finish_update);
        awaitToast("上传失败！");
        assertEquals("演示用户", server.user(DEMO).userName);
    }

    @Test
    public void feedbackWithThreePicturesIsSubmitted() throws Exception {
        Activity main = mineTab();
        click(main, R.id.feed_back_layout);
        Activity feedback = next(main);
        type(feedback, R.id.input_feed_back, "空调回路经常跳闸");
        byte[][] pictures = new byte[3][];
        int[] slots = {R.id.feed_back_one_pic, R.id.feed_back_two_pic, R.id.feed_back_three_pic};
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Slot j is visible only up to slot i, so each added picture shows the next slot.
                assertEquals(j <= i ? View.VISIBLE : View.GONE, feedback.findViewById(slots[j]).getVisibility());
            }
            pictures[i] = addPicture(feedback, slots[i], i + 1);
        }
        type(feedback, R.id.feed_back_phone, "13912345678");
        click(feedback, R.id.submit_feed_back);
        awaitToast("反馈成功！");
        assertTrue(feedback.isFinishing());

        assertEquals(1, server.feedbacks.size());
        Model.Feedback kept = server.feedbacks.get(0);
        assertEquals("空调回路经常跳闸", kept.content);
        assertEquals("13912345678", kept.mobile);
        // The server keeps the picture addresses joined by commas, in slot order.
        String[] images = kept.images.split(",");
        assertEquals(3, images.length);
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(pictures[i], read(images[i]));
        }
    }

    /** Only uploaded pictures are sent: a refused camera, a refused upload and a cancelled pick add none. */
    @Test
    public void feedbackSendsOnlyUploadedPictures() throws Exception {
        Activity main = mineTab();
        click(main, R.id.feed_back_layout);
        Activity feedback = next(main);
        click(feedback, R.id.feed_back_one_pic);
        choose(1);
        answerPermissions(feedback, PackageManager.PERMISSION_DENIED);
        // With the camera permissions refused, nothing else is started.
        assertNull(shadowOf(feedback).getNextStartedActivity());

        Model.User demo = server.user(DEMO);
        String token = demo.token;
        // The changed token makes the upload refuse; the picture is still picked and cropped
        // first, then the upload fails with a toast and the second slot stays hidden. The token is
        // restored afterwards.
        demo.token = "signed in on another phone";
        addPicture(feedback, R.id.feed_back_one_pic, 1);
        assertEquals("上传失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, feedback.findViewById(R.id.feed_back_two_pic).getVisibility());
        demo.token = token;

        byte[] picture = addPicture(feedback, R.id.feed_back_one_pic, 1);
        click(feedback, R.id.feed_back_two_pic);
        choose(0);
        // The cancelled pick in slot two adds nothing, so images holds a single address.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        type(feedback, R.id.input_feed_back, "空调回路经常跳闸");
        type(feedback, R.id.feed_back_phone, "13912345678");
        click(feedback, R.id.submit_feed_back);
        awaitToast("反馈成功！");
        assertArrayEquals(picture, read(server.feedbacks.get(0).images));
    }

    @Test
    public void feedbackRefusesEmptyDescriptionAndBadPhone() {
        Activity main = mineTab();
        click(main, R.id.feed_back_layout);
        Activity feedback = next(main);
        // An empty description is checked first; then a ten-digit phone is refused. Neither
        // attempt stores feedback.
        type(feedback, R.id.feed_back_phone, "13912345678");
        click(feedback, R.id.submit_feed_back);
        assertEquals("请描述反馈内容！", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.input_feed_back, "空调回路经常跳闸");
        type(feedback, R.id.feed_back_phone, "1391234567");
        click(feedback, R.id.submit_feed_back);
        assertEquals("手机号输入有误！", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertTrue(server.feedbacks.isEmpty());
    }

    private Activity mineTab() {
        Activity main = loginDemo();
        click(main, R.id.id_tab_four);
        return main;
    }

    /** Picks picture n from the gallery for the feedback slot, crops it and waits for its upload; returns its bytes. */
    private static byte[] addPicture(Activity feedback, int slot, int n) throws Exception {
        click(feedback, slot);
        choose(0);
        IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/images/media/" + n);
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        byte[] picture = crop(feedback, picked, "/mnt/sdcard/feedback.jpg", true);
        // After the crop, the upload's progress dialog is the latest dialog. Once it closes, idle
        // lets the result handler run.
        Dialog uploading = ShadowDialog.getLatestDialog();
        await(() -> !uploading.isShowing());
        idle();
        return picture;
    }

    /**
     * Answers the permission request that the screen made last, each permission with the result;
     * nothing else may have been started before the answer.
     */
    private static void answerPermissions(Activity activity, int result) {
        // The permission request must be the only activity started, and it is also taken from the
        // for-result list, so the next for-result read finds the camera intent.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).getNextStartedActivityForResult();
        String[] asked = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Every permission that was asked for gets the same result.
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    /** Taps an entry of the picture dialog: 0 相册, 1 拍照. */
    private static void choose(int which) {
        // A row is built through the adapter because performItemClick needs a view for the
        // position.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        idle();
    }

    /**
     * Answers the crop request as the crop screen does: it crops the given picture, writes the
     * result to the file the app named and, with bitmap, returns it in "data". Returns the file's
     * bytes.
     */
    private static byte[] crop(Activity activity, Uri source, String path, boolean bitmap) throws Exception {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The request must be the crop action on the source picture, with its output set to the
        // file at path.
        assertEquals("com.android.camera.action.CROP", request.intent.getAction());
        assertEquals(source, request.intent.getData());
        File out = new File(path);
        assertEquals(Uri.fromFile(out), request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The parent folder may not exist in the test environment, so it is created first.
        out.getParentFile().mkdirs();
        byte[] bytes = jpeg();
        Files.write(out.toPath(), bytes);
        // With bitmap, a 160 by 160 bitmap is returned in data; otherwise only the output address
        // is returned.
        Intent data = bitmap ? new Intent().putExtra("data", Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888))
                : new Intent().putExtra("output", Uri.fromFile(out));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        idle();
        return bytes;
    }

    private static byte[] jpeg() throws Exception {
        BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        // One pixel takes the low 24 bits of nanoTime, so each JPEG's bytes differ and pictures
        // can be told apart.
        image.setRGB(0, 0, (int) (System.nanoTime() & 0xffffff));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static byte[] read(String address) throws Exception {
        // This fetches the server's stored copy over HTTP and returns every byte.
        try (java.io.InputStream in = new URL(address).openStream()) {
            return in.readAllBytes();
        }
    }
}
