package com.example.zz.ekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.android.volley.RequestQueue;
import com.example.zz.ekeeper.service.DataService;

import stubserver.StubServer;

/**
 * Runs the app as a user would: started from the launcher, screens followed as they start each
 * other, answers from stubs/server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    protected StubServer server;

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void startServer() {
        server = StubServer.start();
        server.reset();
    }

    /**
     * The verification-code countdown threads post to their screen for a minute, past the end of
     * the test: destroyed, the screen has no window left for those posts to lay out while the next
     * test starts.
     */
    @After
    public void destroyScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).destroy();
        }
    }

    /**
     * DataService's Volley queue is static and outlives the test: answers still on their way are
     * cancelled, so that they do not reach this test's screens while the next test starts.
     */
    @After
    public void cancelPendingAnswers() throws Exception {
        Field queue = DataService.class.getDeclaredField("mQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(null)).cancelAll((RequestQueue.RequestFilter) request -> true);
    }

    /** Starts the manifest's MAIN/LAUNCHER activity and follows the screens it opens. */
    protected Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity activity = start(main);
        while (activity.isFinishing() && shadowOf(activity).peekNextStartedActivity() != null) {
            activity = next(activity);
        }
        return activity;
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    protected Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            screens.add(screen);
            Activity activity = screen.get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Closes the screen as Android does once it has gone: paused, stopped and destroyed. */
    protected void destroy(Activity activity) {
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get() == activity) {
                screens.remove(screen);
                screen.pause().stop().destroy();
                return;
            }
        }
    }

    /** Opens the screen that the given one (or anything in the app) started last. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no screen was started", intent);
        return start(intent);
    }

    /** Waits for the server's answer to start the next screen, and opens it. */
    protected Activity awaitNext(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Logs in with phone and password on the login screen; returns the main screen it leads to. */
    protected Activity login(String mobile, String password) {
        Activity login = launch();
        type(login, R.id.login_phone, mobile);
        type(login, R.id.login_password, password);
        click(login, R.id.login_submit);
        return awaitNext(login);
    }

    /** The seed's demo account, which has one box bound and a default address. */
    protected Activity loginDemo() {
        return login("13800000000", "123456");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, so that the server's answers arrive. */
    protected static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void awaitToast(final String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts that the screen shows, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
