package com.example.zz.ekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.zz.ekeeper.ui.PdfListActivity;
import com.example.zz.ekeeper.ui.SafeCueActivity;
import com.example.zz.ekeeper.ui.SwitchControlActivity;
import com.example.zz.ekeeper.ui.TemperatureControlActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Model;

/** Job 5: the check on the home screen (SafeFragment check_txt). */
public class CheckTest extends ScreenTest {

    private static final int[] RESULTS = {R.id.check_pdf_result, R.id.check_3d_result, R.id.check_line_result,
            R.id.check_control_result, R.id.check_safe_result};

    /** Runs the check to its end; returns the five results before the power row. */
    private static List<String> check(Activity main) {
        click(main, R.id.check_txt);
        await(() -> "完成检测".equals(text(main, R.id.check_txt)));
        return results(main);
    }

    private static List<String> results(Activity main) {
        String[] results = new String[RESULTS.length];
        for (int i = 0; i < RESULTS.length; i++) {
            results[i] = text(main, RESULTS[i]);
        }
        return Arrays.asList(results);
    }

    /** Taps a result row; returns the screen it opened, or null. */
    private static String tapRow(Activity main, int row) {
        click(main, row);
        Intent started = shadowOf(main).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void checkRunsSixStepsAndAbnormalRowsOpenTheirScreens() throws InterruptedException {
        Activity main = loginDemo();
        await(() -> "EK201800001".equals(text(main, R.id.box_code)));
        // while a step is running the device button is refused
        main.findViewById(R.id.check_txt).performClick();
        // one task at a time, so as to stop after the first step
        for (int i = 0; i < 3000 && main.findViewById(R.id.check_pdf_result).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        click(main, R.id.manage_device);
        assertEquals("正在检测，请稍后！", ShadowToast.getTextOfLatestToast());
        await(() -> "完成检测".equals(text(main, R.id.check_txt)));
        // box 1: drawings, three faults, the air conditioner's line off, 45° under 60°
        assertEquals(Arrays.asList("正常", "正常", "异常", "异常", "正常"), results(main));
        assertTrue(text(main, R.id.check_power_result).matches("\\d+\\.\\d\\d kw\\.h"));
        assertEquals(SafeCueActivity.class.getName(), tapRow(main, R.id.check_line_layout));
        assertEquals(SwitchControlActivity.class.getName(), tapRow(main, R.id.check_switch_layout));
        assertNull(tapRow(main, R.id.check_safe_layout));
        assertNull(tapRow(main, R.id.check_pdf_layout));
        // the device button, once the check has ended, goes back to the home view
        click(main, R.id.manage_device);
        assertEquals("立即检测", text(main, R.id.check_txt));
        assertEquals(View.GONE, main.findViewById(R.id.check_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_layout).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
        // and a second check runs through again
        assertEquals(Arrays.asList("正常", "正常", "异常", "异常", "正常"), check(main));
    }

    @Test
    public void resultsFollowTheDefaultBox() {
        Model.User demo = server.user("13800000000");
        demo.boxNames.put(2, "二号");
        demo.defaultBoxId = 2;
        Activity main = loginDemo();
        await(() -> "EK201800002".equals(text(main, R.id.box_code)));
        // box 2: no drawing, no fault, every line on, 72° over 65°
        assertEquals(Arrays.asList("异常", "正常", "正常", "正常", "异常"), check(main));
        assertEquals(TemperatureControlActivity.class.getName(), tapRow(main, R.id.check_safe_layout));
        assertEquals(PdfListActivity.class.getName(), tapRow(main, R.id.check_pdf_layout));
        assertNull(tapRow(main, R.id.check_line_layout));
        assertNull(tapRow(main, R.id.check_switch_layout));
    }
}
