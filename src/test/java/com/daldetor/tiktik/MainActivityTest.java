/*
 * Tests the home screen: tab switching, features the configuration turns off, the refresh control,
 * the close-or-rate dialog on back, and the store links opened from dialogs and the redirect list.
 * It also tests how the rate prompt counts launches and refusals in default SharedPreferences.
 * Most tests start from AppRun.home(). The rate and click helpers drive the rate prompt; they
 * reset the dialog record and run queued main-thread work after each click.
 */
package com.daldetor.tiktik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.daldetor.tiktik.utils.Utils;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchThePagerAndMoveTheIndicator() throws Exception {
        MainActivity main = AppRun.home();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);

        // Idling after each tab click lets the pager and indicators settle before they are
        // checked.
        main.findViewById(R.id.tab2).performClick();
        AppRun.idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.tab1_indicator).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab2_indicator).getVisibility());

        main.findViewById(R.id.tab1).performClick();
        AppRun.idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab1_indicator).getVisibility());
    }

    @Test
    public void featuresThatAreOffHideTheirTabAndIcons() throws Exception {
        AppRun.launch();
        AppRun.started();
        // Both switches are saved after the configuration has loaded and before MainActivity is
        // built, so the new screen reads them: the second tab and the pager page behind it go, and
        // so do the add and favourites icons.
        Utils.savePrefs(AppRun.app(), "CustomVideosEnabled", "0");
        Utils.savePrefs(AppRun.app(), "FavoritesEnabled", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.GONE, main.findViewById(R.id.tab2).getVisibility());
        // One page is left in the pager, since the second tab is off.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.add_btn_iv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.favourites_btn_iv).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.share_btn_iv).getVisibility());
        // its tasks end here, while the static cfg is still the one its pager counted with
        AppRun.idle();
    }

    @Test
    public void refreshRebuildsTheScreenAndBannersAnalyticsRun() throws Exception {
        MainActivity main = AppRun.home();
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.fbBanner)).getChildCount());
        // The first analytics hit is the screen view; "&cd" is the screen name and "&tid" the
        // tracking id among Google Analytics hit parameters.
        Map<String, String> hit = EasyTracker.getInstance(main).hits.get(0);
        assertEquals("Opening Screen", hit.get("&cd"));
        assertEquals("UA-0000000-1", hit.get("&tid"));

        main.findViewById(R.id.ivRefresh).performClick();
        AppRun.idle();
        // After refresh the static instance is a new MainActivity, so the screen was rebuilt
        // rather than updated in place.
        assertNotSame(main, MainActivity.getInstance());
    }

    @Test
    public void backAsksCloseOrRateNow() throws Exception {
        MainActivity main = AppRun.home();
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate Now", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // The positive button closes the app: its label is read after the click, and main is then
        // finishing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theRatePromptCountsLaunchesAndRefusals() throws Exception {
        MainActivity main = AppRun.home();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // One home launch has been counted so far; setting 3 below puts the count at the prompt
        // threshold.
        assertEquals(1, prefs.getInt("voter", 0));
        prefs.edit().putInt("voter", 3).commit();

        // Past AppraterCount (3) the prompt shows; a first refusal counts, a second one at 4 ends it.
        assertEquals("No, thanks", rate(main).getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(4, prefs.getInt("voter", 0));
        assertFalse(prefs.getBoolean("voted", false));
        rate(main);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("voted", false));
        // Once voted is true no dialog appears, so rate returns null, while the count has still
        // risen to 5.
        assertNull(rate(main));
        assertEquals(5, prefs.getInt("voter", 0));

        // Clearing voted brings the prompt back; accepting opens the store page and sets voted
        // again.
        prefs.edit().putBoolean("voted", false).commit();
        rate(main);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.daldetor.tiktik", shadowOf(AppRun.app()).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("voted", false));
    }

    @Test
    public void withoutAnAppStoreTheStoreLinksCloseTheirDialogs() throws Exception {
        MainActivity main = AppRun.home();
        // With checkActivities on, Robolectric throws when a started intent has no matching
        // activity, as on a device with no store app.
        shadowOf(AppRun.app()).checkActivities(true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        prefs.edit().putInt("voter", 3).commit();

        AlertDialog prompt = rate(main);
        click(AlertDialog.BUTTON_POSITIVE);
        // The store link failed to open, yet the prompt counts as answered and closes.
        assertTrue(prefs.getBoolean("voted", false));
        assertFalse(prompt.isShowing());
        main.toHome(null);
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.btnYes).performClick();
        assertFalse(more.isShowing());
        RecyclerView redirects = VideoCategoryFragmentTest.categories(main).mRecyclerView;
        RecyclerView.ViewHolder row = redirects.getAdapter().createViewHolder(redirects, 0);
        redirects.getAdapter().bindViewHolder(row, 0);
        // No assertion follows: the test passes as long as the redirect row's click throws nothing
        // without a store.
        row.itemView.performClick();
    }

    private static AlertDialog rate(MainActivity main) {
        // Clearing the dialog record first means a rateapp call that shows nothing yields null
        // rather than an older dialog.
        ShadowDialog.reset();
        main.rateapp();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(int button) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppRun.idle();
    }

    @Test
    public void theMoreDialogOpensTheDeveloperLink() throws Exception {
        MainActivity main = AppRun.home();
        main.toHome(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnYes).performClick();

        Intent view = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The developer link is a store search, and the dialog closes after the tap.
        assertEquals("market://search?q=pub:Daldetor", view.getDataString());
        assertFalse(dialog.isShowing());
    }
}
