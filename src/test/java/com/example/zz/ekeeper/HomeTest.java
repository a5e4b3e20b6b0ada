/*
 * Tests the home screen's box display for the demo user and for a newly registered one. The box
 * list puts the default first and picking another box makes it the default on the server, deleting
 * the last box empties the list, and a refusal can come after the screen is gone. Without a box,
 * every tile leads to the add screen. register, also used by other tests, walks the register
 * screens with the captcha answer and SMS code read from the stub server; started reads the screen
 * an activity launched. One more test measures the check ring.
 */
package com.example.zz.ekeeper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.zz.ekeeper.ui.AddDeviceActivity;
import com.example.zz.ekeeper.widget.ScaleProgressBar;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Model;

/** Job 1: the home screen (SafeFragment) and the user's boxes. */
public class HomeTest extends ScreenTest {

    /** Registers a new user, who has no box, through the register screens; returns the main screen. */
    static Activity register(ScreenTest t, String mobile) {
        Activity login = t.launch();
        click(login, R.id.tv_register);
        Activity reg = t.next(login);
        // The captcha image is waited for before any field is typed; its answer comes from the
        // stub server.
        await(() -> ((ImageView) reg.findViewById(R.id.register_pic_code_image)).getDrawable() != null);
        type(reg, R.id.register_phone, mobile);
        type(reg, R.id.register_password, "12345678");
        type(reg, R.id.again_password, "12345678");
        type(reg, R.id.register_pic_code, t.server.lastCaptchaAnswer());
        click(reg, R.id.submit_register);
        Activity finish = t.awaitNext(reg);
        // The SMS code is awaited on the server before it is typed into the finish screen.
        await(() -> t.server.smsCode(mobile) != null);
        type(finish, R.id.register_verify_code, t.server.smsCode(mobile));
        click(finish, R.id.submit_register_finish);
        return t.awaitNext(finish);
    }

    /** The name of the screen that the activity started last. */
    static String started(Activity from) {
        // Takes the next started intent off the shadow, so repeated calls each read a fresh
        // launch; it throws if nothing was started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void defaultBoxFirstAndPickingAnotherMakesItDefault() {
        Model.User demo = server.user("13800000000");
        // A second box for the demo user, so the list holds two rows with the default, box 1,
        // first.
        demo.boxNames.put(3, "书房电箱");
        Activity main = loginDemo();
        await(() -> "EK201800001".equals(text(main, R.id.box_code)));
        click(main, R.id.display_box_code);
        ListView list = main.findViewById(R.id.box_code_list);
        assertEquals(View.VISIBLE, main.findViewById(R.id.box_code_layout).getVisibility());
        assertEquals(Arrays.asList("EK201800001", "EK201800003"), texts(list));
        // Position 1 and id 1 pick the second row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("EK201800003", text(main, R.id.box_code));
        assertEquals(View.GONE, main.findViewById(R.id.box_code_layout).getVisibility());
        await(() -> Integer.valueOf(3).equals(demo.defaultBoxId));
        // the list, fetched again, now starts with the new default
        click(main, R.id.id_tab_one);
        click(main, R.id.display_box_code);
        await(() -> texts(list).equals(Arrays.asList("EK201800003", "EK201800001")));
        assertEquals("EK201800003", text(main, R.id.box_code));
    }

    @Test
    public void deletingTheLastBoxEmptiesTheOpenList() {
        Activity main = loginDemo();
        await(() -> "EK201800001".equals(text(main, R.id.box_code)));
        click(main, R.id.display_box_code);
        ListView list = main.findViewById(R.id.box_code_list);
        assertEquals(1, list.getAdapter().getCount());
        click(main, R.id.id_tab_four);
        click(main, R.id.box_manage_layout);
        Activity manage = next(main);
        ListView managed = manage.findViewById(R.id.sidesliplistview);
        await(() -> managed.getChildCount() == 1);
        managed.getChildAt(0).findViewById(R.id.txtv_delete).performClick();
        await(() -> server.user("13800000000").boxNames.isEmpty());
        click(manage, R.id.manage_title_back);
        click(main, R.id.id_tab_one);
        await(() -> "未绑定电箱".equals(text(main, R.id.box_code)));
        // The list opened earlier is still on the home screen, now with no rows.
        assertEquals(0, list.getAdapter().getCount());
    }

    /** A refusal that comes once the home screen has gone is not shown. */
    @Test
    public void refusalAfterTheHomeScreenHasGone() {
        Activity main = loginDemo();
        await(() -> "EK201800001".equals(text(main, R.id.box_code)));
        // The old token makes the tab's refetch be refused; the screen is destroyed before the
        // answer is handled, and the test passes if settle runs to its end without error.
        server.user("13800000000").token = "signed in on another phone";
        click(main, R.id.id_tab_one);
        destroy(main);
        LoginTest.settle();
    }

    /** The check ring stays square, its side the smaller of the two, when it is given more width. */
    @Test
    public void scaleRingMeasuresSquare() {
        ScaleProgressBar ring = new ScaleProgressBar(RuntimeEnvironment.getApplication());
        ring.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        // Given exactly 300 wide and 200 high, the ring measures 200 by 200.
        assertEquals(200, ring.getMeasuredWidth());
        assertEquals(200, ring.getMeasuredHeight());
    }

    @Test
    public void withoutBoxEveryTileLeadsToAddDevice() {
        Activity main = register(this, "13900000009");
        await(() -> "未绑定电箱".equals(text(main, R.id.box_code)));
        // Every tile and button here, the check and box code buttons included, starts the add
        // screen while no box is bound; started consumes each intent, so each pass reads its own.
        for (int id : new int[]{R.id.module_cad_layout, R.id.module_3d_layout, R.id.module_control_info_layout,
                R.id.module_fault_info_layout, R.id.danger_hints_layout, R.id.moudel_power, R.id.check_txt,
                R.id.display_box_code, R.id.manage_device}) {
            click(main, id);
            assertEquals(AddDeviceActivity.class.getName(), started(main));
        }
    }
}
