/*
 * Tests the switch and temperature screens, opened from the demo user's home tiles, against the
 * stub server's box EK201800001. It covers toggling branch and main switches, setting a new
 * standard temperature through the popup's seek bar, and showing the server's message when a
 * change is refused. openFromHome logs in once per test and reuses that main screen for later
 * screens. on reads a switch icon's drawable, branch picks a grid cell's switch, and setStandard
 * drives the temperature popup.
 */
package com.example.zz.ekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Model;

/** Switches (SwitchControlActivity) and temperature (TemperatureControlActivity, SetTemPopupWindow). */
public class ControlTest extends ScreenTest {

    /**
     * Set by a test's first openFromHome; JUnit makes a new instance for each test, so each test
     * logs in once.
     */
    private Activity main;

    /** Logs in as the demo user (once) and taps a module tile of the home screen once the boxes have come. */
    private Activity openFromHome(int tile) {
        if (main == null) {
            main = loginDemo();
            await(() -> "EK201800001".equals(text(main, R.id.box_code)));
        }
        click(main, tile);
        return next(main);
    }

    private static boolean on(View switchIcon) {
        // On when the icon's drawable was made from the on image, off for any other drawable.
        return shadowOf(((ImageView) switchIcon).getDrawable()).getCreatedFromResId() == R.mipmap.auto_sync_on;
    }

    private static View branch(GridView grid, int i) {
        return grid.getChildAt(i).findViewById(R.id.switch_auto);
    }

    @Test
    public void switchesTurnLinesOnAndOffOnTheServer() {
        Model.Box box = server.box("EK201800001");
        Activity screen = openFromHome(R.id.module_control_info_layout);
        GridView grid = (GridView) screen.findViewById(R.id.switch_gridView);
        await(() -> grid.getChildCount() == 6);
        assertEquals("[空调]", texts(grid.getChildAt(3)).toString());
        assertFalse(on(branch(grid, 3)));
        assertTrue(on(branch(grid, 0)));

        branch(grid, 3).performClick();
        await(() -> "1".equals(box.branches.get(3).status));
        branch(grid, 0).performClick();
        await(() -> "0".equals(box.branches.get(0).status));

        // the main switch off: the server keeps it, the screen fetches again and the branches are locked
        Object before = grid.getAdapter();
        // The adapter held before the tap lets the wait below tell that the grid was refilled by a
        // new fetch.
        click(screen, R.id.one_auto);
        await(() -> "0".equals(box.main.status) && grid.getAdapter() != before && grid.getChildCount() == 6);
        assertFalse(on(screen.findViewById(R.id.one_auto)));
        branch(grid, 1).performClick();
        // idle lets any pending work run, after which the locked branch's status must still be
        // "1".
        idle();
        assertEquals("1", box.branches.get(1).status);
        click(screen, R.id.one_auto);
        await(() -> "1".equals(box.main.status));

        // opened again, the screen shows what the server keeps
        Activity again = openFromHome(R.id.module_control_info_layout);
        GridView grid2 = (GridView) again.findViewById(R.id.switch_gridView);
        await(() -> grid2.getChildCount() == 6);
        assertTrue(on(again.findViewById(R.id.one_auto)));
        assertTrue(on(branch(grid2, 3)));
        assertFalse(on(branch(grid2, 0)));
    }

    @Test
    public void newStandardTemperatureIsKeptAndJudged() {
        Model.Box box = server.box("EK201800001");
        Activity screen = openFromHome(R.id.danger_hints_layout);
        await(() -> "60℃".equals(text(screen, R.id.keep_temperature)));
        assertEquals("当前温度正常", text(screen, R.id.current_tem_info));

        // a reading equal to the standard is not normal; each judgement comes with the refetch
        setStandard(screen, 45);
        // At 45 the reading is judged abnormal, at 70 normal, and the label follows the kept
        // standard each time.
        await(() -> "当前温度异常".equals(text(screen, R.id.current_tem_info)));
        assertEquals(45, box.standardTemperature);
        assertEquals("45℃", text(screen, R.id.keep_temperature));

        setStandard(screen, 70);
        await(() -> "当前温度正常".equals(text(screen, R.id.current_tem_info)));
        assertEquals(70, box.standardTemperature);
        assertEquals("70℃", text(screen, R.id.keep_temperature));
    }

    @Test
    public void refusedChangesShowTheServersMessage() {
        Model.Box box = server.box("EK201800001");
        Activity switches = openFromHome(R.id.module_control_info_layout);
        GridView grid = (GridView) switches.findViewById(R.id.switch_gridView);
        await(() -> grid.getChildCount() == 6);
        Activity temperature = openFromHome(R.id.danger_hints_layout);
        await(() -> "60℃".equals(text(temperature, R.id.keep_temperature)));
        // Replacing the user's token makes the server refuse what the screens send with the old
        // one.
        server.user("13800000000").token = "signed in on another phone";

        branch(grid, 3).performClick();
        awaitToast("登录已过期，请重新登录");
        assertEquals("0", box.branches.get(3).status);

        click(temperature, R.id.set_temperature_btn);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Clears the toast left by the switch refusal, so the wait below needs a new one.
        ShadowToast.reset();
        popup.getContentView().findViewById(R.id.submit_tem_btn).performClick();
        awaitToast("登录已过期，请重新登录");
        // A refused temperature leaves the popup open and the standard at 60.
        assertTrue(popup.isShowing());
        assertEquals(60, box.standardTemperature);
    }

    private void setStandard(Activity screen, int degrees) {
        click(screen, R.id.set_temperature_btn);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((SeekBar) popup.getContentView().findViewById(R.id.seekbar_tem)).setProgress(degrees - 40);
        popup.getContentView().findViewById(R.id.submit_tem_btn).performClick();
        // Returns only once the popup has closed.
        await(() -> !popup.isShowing());
    }
}
