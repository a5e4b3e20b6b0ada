/*
 * Starts the app and checks its first screens. Without a login the launcher reaches the login
 * screen, whose texts are printed. After the demo login, the main screen's tabs each show their
 * fragment and refetch their page when tapped again, while a first Back only shows a toast and
 * leaves the screen open. visible finds which fragment is on screen.
 */
package com.example.zz.ekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.example.zz.ekeeper.ui.LoginActivity;
import com.example.zz.ekeeper.ui.fragment.MineFragment;
import com.example.zz.ekeeper.ui.fragment.RouteCheckFragment;
import com.example.zz.ekeeper.ui.fragment.SafeFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubserver.Model;

/** The start: the README's start command runs the first test and prints the screen it reaches. */
public class AppStartTest extends ScreenTest {

    @Test
    public void launcherWithoutLoginShowsLogin() {
        Activity screen = launch();
        // The screen's class name and every text in its view tree go to standard output for the
        // start command to show.
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        for (String text : texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        assertEquals(LoginActivity.class, screen.getClass());
    }

    @Test
    public void tabsShowTheirFragmentsAndRefreshThem() {
        Activity main = loginDemo();
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(visible(main) instanceof SafeFragment);
        await(() -> "EK201800001".equals(text(main, R.id.box_code)));
        click(main, R.id.id_tab_two);
        assertTrue(visible(main) instanceof RouteCheckFragment);
        assertTrue(main.findViewById(R.id.id_tab_two).isSelected());
        await(() -> "科技园南路1号101室".equals(text(main, R.id.route_home_address)));
        // changed meanwhile on the server: tapping a tab again refreshes its page
        synchronized (server) {
            Model.User demo = server.user("13800000000");
            demo.boxNames.put(2, "老家电箱");
            demo.defaultBoxId = 2;
            server.addressesOf(demo.id).get(0).detailedAddress = "科技园南路2号";
        }
        click(main, R.id.id_tab_four);
        assertTrue(visible(main) instanceof MineFragment);
        click(main, R.id.id_tab_two);
        await(() -> "科技园南路2号".equals(text(main, R.id.route_home_address)));
        click(main, R.id.id_tab_one);
        assertTrue(visible(main) instanceof SafeFragment);
        await(() -> "EK201800002".equals(text(main, R.id.box_code)));

        // Robolectric's clock starts near 0; a phone's is far from the "last Back" of 0
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序...", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /**
     * Returns the first visible fragment in the support manager's list, or null if none is
     * visible.
     */
    private static Fragment visible(Activity main) {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
