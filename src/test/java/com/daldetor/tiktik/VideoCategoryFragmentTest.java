/*
 * Tests the home category lists. categories takes the first fragment of the home screen and waits
 * until both its category list and its redirect RecyclerView have adapters; other test classes
 * reuse it. The tests check the five categories and what a tap on one starts, and the redirect
 * row's store link. They also check that taps still open category pages and players after the ad
 * switch or the ad source is changed.
 */
package com.daldetor.tiktik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.daldetor.tiktik.utils.Utils;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class VideoCategoryFragmentTest {

    static VideoCategoryFragment categories(MainActivity main) throws Exception {
        // Relies on the category fragment being the first one the fragment manager returns.
        final VideoCategoryFragment fragment = (VideoCategoryFragment) main.getSupportFragmentManager().getFragments().get(0);
        AppRun.until(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.lv.getAdapter() != null && fragment.mRecyclerView.getAdapter() != null;
            }
        });
        return fragment;
    }

    @Test
    public void everyCategoryIsListedAndATapOpensItAfterTheAdMobInterstitial() throws Exception {
        VideoCategoryFragment fragment = categories(AppRun.home());

        assertEquals(5, fragment.lv.getAdapter().getCount());
        // Row 4 is built through the adapter; its texts are the title and the source line.
        View row = fragment.lv.getAdapter().getView(4, null, fragment.lv);
        assertEquals(Arrays.asList("World news", "Searched on Dailymotion"), AppRun.texts(row));
        final ImageView thumbnail = (ImageView) row.findViewById(R.id.row_thumbnail_iv);
        // The thumbnail is filled in later, so the test polls until the image view holds a
        // drawable.
        AppRun.until(new Callable<Boolean>() {
            public Boolean call() {
                return thumbnail.getDrawable() != null;
            }
        });

        fragment.lv.performItemClick(row, 4, 4);
        Intent intent = AppRun.started();
        assertEquals(SubCategoryActivity.class.getName(), intent.getComponent().getClassName());
        // The started page gets the clicked position as "index" and the category data as a
        // "jsonObject" string.
        assertEquals(4, intent.getIntExtra("index", -1));
        assertNotNull(intent.getStringExtra("jsonObject"));
    }

    @Test
    public void theRedirectRowOpensItsStoreLink() throws Exception {
        VideoCategoryFragment fragment = categories(AppRun.home());
        RecyclerView.Adapter adapter = fragment.mRecyclerView.getAdapter();
        assertEquals(2, adapter.getItemCount());

        // A holder of view type 0 is created and bound to position 1, the second redirect.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(fragment.mRecyclerView, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(Arrays.asList("TikTik Music"), AppRun.texts(holder.itemView));
        holder.itemView.performClick();
        // The redirect opens the store page of another app.
        assertEquals("market://details?id=com.daldetor.tiktikmusic", shadowOf(AppRun.app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void withAdsOffATapOpensTheCategoryAfterTheFacebookInterstitial() throws Exception {
        VideoCategoryFragment fragment = categories(AppRun.home());
        // Saved after the home screen is built, so the setting applies at tap time; the tap still
        // opens the category with index 1.
        Utils.savePrefs(AppRun.app(), "AdEnabled", "0");

        fragment.lv.performItemClick(null, 1, 1);
        Intent intent = AppRun.started();
        assertEquals(SubCategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index", -1));
    }

    @Test
    public void withAdsOnButNoInterstitialIdTapsStillOpenTheirScreens() throws Exception {
        VideoCategoryFragment fragment = categories(AppRun.home());
        // With ad source 0, each tap below must still reach its screen: full list, filtered list,
        // Dailymotion page and favourites.
        Utils.savePrefs(AppRun.app(), "AdSource", "0");

        fragment.lv.performItemClick(null, 1, 1);
        SubCategoryActivity screen = AppRun.follow(SubCategoryActivity.class);
        SubCategoryActivityTest.rows(screen);
        screen.lv.performItemClick(null, 0, 0);
        assertEquals("ytTravel001", AppRun.started().getStringExtra("videoid"));
        ((EditText) screen.findViewById(R.id.etSearch)).setText("night");
        screen.lv.performItemClick(null, 0, 0);
        assertEquals("ytTravel002", AppRun.started().getStringExtra("videoid"));

        // Three steps from index 1 reach index 4, the Dailymotion page.
        for (int page = 2; page <= 4; page++) {
            screen.findViewById(R.id.nextCategory_iv).performClick();
            SubCategoryActivityTest.rows(screen);
        }
        screen.lv.performItemClick(null, 0, 0);
        assertEquals("x8news1", AppRun.started().getStringExtra("videoid"));
        // Marking row 0 as a favourite lets the favourites screen start the same video.
        screen.lv.getAdapter().getView(0, null, screen.lv).findViewById(R.id.row_fav_iv).performClick();
        screen.toFavourites(null);
        AppRun.follow(FavouriteVideosActivity.class).onItemClick(null, null, 0, 0);
        assertEquals("x8news1", AppRun.started().getStringExtra("videoid"));
    }
}
