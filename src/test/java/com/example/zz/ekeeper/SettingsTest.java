/*
 * Exercises the settings screen on top of the ScreenTest helpers: settings() starts from the
 * activity loginDemo() returns, clicks the fourth tab and the settings row, and hands back the
 * activity that opens next. One test fills the cache and checks that clearing it empties the
 * folder but leaves the folder itself in place. The other walks from About to the agreement page
 * and then the privacy page, and checks that each web view loaded its bundled asset.
 */
package com.example.zz.ekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** Job 9: the settings screen's cache clearing and its About pages. */
public class SettingsTest extends ScreenTest {

    private Activity settings() {
        Activity main = loginDemo();
        click(main, R.id.id_tab_four);
        click(main, R.id.setting_layout);
        return next(main);
    }

    @Test
    public void clearingTheCacheShowsTheNewSize() throws Exception {
        Activity settings = settings();
        File cached = new File(settings.getCacheDir(), "images/header.jpg");
        cached.getParentFile().mkdirs();
        // 3000 zero bytes make the cache size non-zero before the click, so reading "0.0Byte"
        // afterwards shows the size label was recomputed after clearing.
        Files.write(cached.toPath(), new byte[3000]);
        click(settings, R.id.cache_layout);
        awaitToast("清除成功！");
        assertEquals("0.0Byte", text(settings, R.id.cache_data));
        assertFalse(cached.exists());
        assertTrue(settings.getCacheDir().isDirectory());
    }

    @Test
    public void aboutOpensTheInstructionAndPrivacyPages() throws Exception {
        Activity settings = settings();
        click(settings, R.id.about_keeper_layout);
        Activity about = next(settings);
        click(about, R.id.instruction_layout);
        Activity instruction = next(about);
        assertPage(instruction, R.id.webview, "clause.html", "用户协议");
        click(instruction, R.id.instruction_title_back);
        // The back control must finish the agreement page; the next click then goes to the About
        // activity again.
        assertTrue(instruction.isFinishing());
        click(about, R.id.secret_layout);
        assertPage(next(about), R.id.webview_secret, "privacy.html", "隐私政策");
    }

    /** The page shows the asset, and the asset is there with its title. */
    private static void assertPage(Activity page, int webView, String asset, String title) throws Exception {
        assertEquals("file:///android_asset/" + asset, shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open(asset)) {
            // Reading the asset as UTF-8 and finding the exact title element means a missing,
            // renamed or wrongly encoded page fails here.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + title + "</title>"));
        }
    }
}
