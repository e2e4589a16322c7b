/*
 * Tests the splash screen's startup paths against the stub server. No network shows an error
 * dialog, and back during the startup delay leaves no dialog. A full configuration is saved to
 * default preferences before the home screen starts. A configuration missing a key shows a
 * configuration error and starts nothing. The last test points StubServer.data at a changed copy
 * and restores the default directory in finally, so later tests read the normal data.
 */
package com.daldetor.tiktik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withoutAConnectionTheErrorDialogShowsAndExitCloses() throws Exception {
        // A null active network takes the connection away for this test.
        shadowOf((ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = AppRun.launch();

        assertEquals(Arrays.asList("No connection", "TikTik needs an internet connection. Please connect and start it again.", "Exit"),
                AppRun.dialog());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheDelayLeavesTheAppClosed() throws Exception {
        shadowOf((ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppRun.device();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onBackPressed();
        // Back is pressed first, then three seconds of main-looper time pass; no dialog appears
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        assertNull(AppRun.dialog());
    }

    @Test
    public void theConfigurationIsSavedAndTheHomeScreenOpens() throws Exception {
        SplashActivity splash = AppRun.launch();
        Intent next = AppRun.started();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Map<String, ?> saved = PreferenceManager.getDefaultSharedPreferences(AppRun.app()).getAll();
        // Every configuration entry lands in default preferences, 28 in all, stored as strings, as
        // "false" for SplashAdShowed shows.
        assertEquals(28, saved.size());
        assertEquals("http://localhost/categories.json", saved.get("VideoURL"));
        assertEquals("startapp-developer-1", saved.get("SADeveloperId"));
        assertEquals("false", saved.get("SplashAdShowed"));
    }

    @Test
    public void aConfigurationThatLacksAKeyShowsTheConfigurationError() throws Exception {
        Path data = Files.createTempDirectory("stubdata");
        Files.createDirectory(data.resolve("backend"));
        String config = new String(Files.readAllBytes(StubServer.data.resolve("backend/configuration.json")), "UTF-8");
        // Renaming AppraterCount in a copy of the stub configuration yields a file with that
        // required key gone.
        Files.write(data.resolve("backend/configuration.json"), config.replace("\"AppraterCount\"", "\"Count\"").getBytes("UTF-8"));
        StubServer.data = data;
        try {
            AppRun.launch();
            // Polls until a dialog shows, rather than checking straight after launch.
            AppRun.until(new Callable<Boolean>() {
                public Boolean call() {
                    return AppRun.dialog() != null;
                }
            });
        } finally {
            // Restored even when the launch or the wait throws.
            StubServer.data = Paths.get("stubs/data");
        }
        assertEquals("Configuration error", AppRun.dialog().get(0));
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }
}
