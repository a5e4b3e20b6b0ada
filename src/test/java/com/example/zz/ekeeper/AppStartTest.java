package com.example.zz.ekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.example.zz.ekeeper.ui.LoginActivity;
import com.example.zz.ekeeper.ui.fragment.MineFragment;
import com.example.zz.ekeeper.ui.fragment.RouteCheckFragment;
import com.example.zz.ekeeper.ui.fragment.SafeFragment;

import org.junit.Test;

/** The start: the README's start command runs the first test and prints the screen it reaches. */
public class AppStartTest extends ScreenTest {

    @Test
    public void launcherWithoutLoginShowsLogin() {
        Activity screen = launch();
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        for (String text : texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        assertEquals(LoginActivity.class, screen.getClass());
    }

    @Test
    public void tabsShowTheirFragments() {
        Activity main = loginDemo();
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(visible(main) instanceof SafeFragment);
        click(main, R.id.id_tab_two);
        assertTrue(visible(main) instanceof RouteCheckFragment);
        assertTrue(main.findViewById(R.id.id_tab_two).isSelected());
        click(main, R.id.id_tab_four);
        assertTrue(visible(main) instanceof MineFragment);
        click(main, R.id.id_tab_one);
        assertTrue(visible(main) instanceof SafeFragment);
    }

    private static Fragment visible(Activity main) {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
