/*
 * Tests the form that adds a user channel; add fills the title and id fields on the add screen and
 * taps save. A saved channel finishes the form, brings the home screen back on its second tab,
 * lists the channel there and opens its videos. A blank title shows a toast, keeps the form open
 * and stores no channel.
 */
package com.daldetor.tiktik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.daldetor.tiktik.database.Database;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class UserGeneratedContentActivityTest {

    private static UserGeneratedContentActivity add(String title, String id) throws Exception {
        UserGeneratedContentActivity add = AppRun.follow(UserGeneratedContentActivity.class);
        ((EditText) add.findViewById(R.id.ugc_title_et)).setText(title);
        ((EditText) add.findViewById(R.id.ugc_id_et)).setText(id);
        add.findViewById(R.id.ugc_save_btn).performClick();
        return add;
    }

    @Test
    public void anAddedChannelOpensTheSecondTabThatListsItAndItsVideos() throws Exception {
        // toUserGenerated opens the add form, which add then follows.
        AppRun.home().toUserGenerated(null);
        assertTrue(add("My kitchen", "UCcooking").isFinishing());

        MainActivity home = AppRun.follow(MainActivity.class);
        // Home comes back with extras and FLAG_ACTIVITY_CLEAR_TOP, opened at pager item 1, the
        // second tab.
        assertNotNull(home.getIntent().getExtras());
        assertTrue((home.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        ListView list = null;
        // The list is taken from whichever home fragment is a YourVideoCategoryFragment.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof YourVideoCategoryFragment) {
                list = ((YourVideoCategoryFragment) fragment).lv;
            }
        }
        assertEquals(Arrays.asList("row 0: [My kitchen]"), AppRun.texts(list));
        list.performItemClick(null, 0, 0);
        SubCategoryActivity screen = AppRun.follow(SubCategoryActivity.class);
        // A page opened from a user channel carries the title Your videos.
        assertEquals("Your videos", SubCategoryActivityTest.text(screen, R.id.subcategory_title_text_tv));
        assertEquals(Arrays.asList("row 0: [Fresh pasta, Dough by hand]", "row 1: [Sunday bread, A slow sourdough]"),
                SubCategoryActivityTest.rows(screen));
    }

    @Test
    public void anEmptyTitleOrIdIsRefused() throws Exception {
        AppRun.home().toUserGenerated(null);
        // A title of only a space is refused even when an id is given.
        assertFalse(add(" ", "PLtravel").isFinishing());
        assertEquals("Please fill in the form first.", ShadowToast.getTextOfLatestToast());
        // Nothing reached the channel table.
        assertEquals(0, new Database(AppRun.app()).getFavouriteChannelsRowCount());
    }
}
