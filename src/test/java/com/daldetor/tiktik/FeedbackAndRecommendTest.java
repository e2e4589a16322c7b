/*
 * Tests the feedback and recommend forms, which work the same way: typing into a text field and
 * tapping a send control either shows a toast for a blank message or starts an intent. send
 * returns the next started activity intent, or null when the tap started nothing. Feedback must
 * reach a registered email app with the configured address and the typed text. A recommendation
 * must go through the share chooser with the store link appended.
 */
package com.daldetor.tiktik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.daldetor.tiktik.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class FeedbackAndRecommendTest {

    /** Types the message and taps the screen's send control; returns what was started. */
    private static Intent send(Activity screen, int text, int button, String message) {
        ((EditText) screen.findViewById(text)).setText(message);
        screen.findViewById(button).performClick();
        // Reads the next intent the application started; null here means the form refused the
        // input.
        return shadowOf(AppRun.app()).getNextStartedActivity();
    }

    @Test
    public void feedbackGoesToAnEmailAppWithTheConfiguredAddress() throws Exception {
        AppRun.launch();
        AppRun.started();
        // Saved before FeedbackActivity is built, so its creation reads this ad source; the log
        // line checked below shows the StartApp SDK set up with the configured ids.
        Utils.savePrefs(AppRun.app(), "AdSource", "2");
        ResolveInfo email = new ResolveInfo();
        email.activityInfo = new ActivityInfo();
        email.activityInfo.packageName = "com.android.email";
        email.activityInfo.name = "com.android.email.Compose";
        // Registers an email app for text/html sends so the feedback screen finds one to target.
        shadowOf(AppRun.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/html"), email);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        assertEquals("init developer startapp-developer-1, app startapp-app-1, return ads false", ShadowLog.getLogsForTag("StartAppSDK").get(0).msg);
        // A message of only spaces counts as empty: nothing is started and a toast asks for input.
        assertNull(send(feedback, R.id.feedback_et, R.id.feedback_rl, "  "));
        assertEquals("Please fill in the form first.", ShadowToast.getTextOfLatestToast());

        // The started intent carries the mail intent in EXTRA_INTENT; its package is the one
        // registered above.
        Intent mail = send(feedback, R.id.feedback_et, R.id.feedback_rl, "Great app").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.android.email", mail.getPackage());
        assertArrayEquals(new String[] {"feedback@daldetor.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Great app", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aRecommendationGoesToTheShareChooserWithTheStoreLink() throws Exception {
        AppRun.launch();
        AppRun.started();
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();

        assertNull(send(recommend, R.id.recommend_et, R.id.recommend_rl, ""));
        assertEquals("Please fill in the form first.", ShadowToast.getTextOfLatestToast());

        Intent chooser = send(recommend, R.id.recommend_et, R.id.recommend_rl, "Watch this");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the typed message, then " - Get TikTik: ", then the store link.
        assertEquals("Watch this - Get TikTik: market://details?id=com.daldetor.tiktik", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
