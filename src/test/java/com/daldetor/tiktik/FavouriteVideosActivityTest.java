/*
 * Checks the favourites screen through the app's own flow. A category page is opened with
 * SubCategoryActivityTest's helpers, and rows are marked by clicking each row's favourite icon.
 * FavouriteVideosActivity is then reached with toFavourites. The first test checks that the list
 * keeps the order in which videos were marked across pages, and that each row starts the player of
 * its source. The second checks that the row icon on the favourites screen removes an entry from
 * both the list and the Database.
 */
package com.daldetor.tiktik;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.daldetor.tiktik.database.Database;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class FavouriteVideosActivityTest {

    /**
     * The row view comes from the adapter's getView with no recycled view, so a row can be clicked
     * whether or not the list has laid it out; the icon click acts on the item at that position.
     */
    private static void favourite(SubCategoryActivity screen, int row) {
        screen.lv.getAdapter().getView(row, null, screen.lv).findViewById(R.id.row_fav_iv).performClick();
    }

    @Test
    public void favouritesAreKeptInOrderAndOpenTheRightPlayer() throws Exception {
        SubCategoryActivity screen = SubCategoryActivityTest.open(3);
        SubCategoryActivityTest.rows(screen);
        favourite(screen, 1);
        screen.findViewById(R.id.nextCategory_iv).performClick();
        SubCategoryActivityTest.rows(screen);
        favourite(screen, 0);
        // A second tap on the same row still leaves one entry for that video, as the asserted list
        // shows.
        favourite(screen, 0);
        screen.findViewById(R.id.previousCategory_iv).performClick();
        SubCategoryActivityTest.rows(screen);
        favourite(screen, 0);

        screen.toFavourites(null);
        FavouriteVideosActivity favourites = AppRun.follow(FavouriteVideosActivity.class);
        View list = favourites.findViewById(R.id.listView);
        // Order of marking, traced: Cat versus cucumber on the first page, World news at noon on
        // the next page, then Funny cat meets a box back on the first page.
        assertEquals(Arrays.asList("row 0: [Cat versus cucumber, The funny cat jumps]", "row 1: [World news at noon, news]",
                "row 2: [Funny cat meets a box, It fits]"), AppRun.texts(list));
        assertEquals(1, ((LinearLayout) favourites.findViewById(R.id.fbBanner)).getChildCount());

        // Position 1 is World news at noon, a Dailymotion video, so the Dailymotion player opens;
        // position 2 is a YouTube video and starts the YouTube player instead.
        favourites.onItemClick(null, null, 1, 1);
        DailyMotionVideoPlayer dailymotion = AppRun.follow(DailyMotionVideoPlayer.class);
        assertEquals("x8news1", dailymotion.VIDEO_ID);
        dailymotion.onBackPressed();
        AppRun.idle();
        favourites.onItemClick(null, null, 2, 2);
        Intent player = AppRun.started();
        assertEquals(YoutubeVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("ytCat000001", player.getStringExtra("videoid"));
    }

    @Test
    public void theRowControlRemovesAFavouriteAndReportsIt() throws Exception {
        SubCategoryActivity screen = SubCategoryActivityTest.open(1);
        SubCategoryActivityTest.rows(screen);
        favourite(screen, 0);
        favourite(screen, 2);
        screen.toFavourites(null);
        FavouriteVideosActivity favourites = AppRun.follow(FavouriteVideosActivity.class);
        android.widget.ListView list = (android.widget.ListView) favourites.findViewById(R.id.listView);

        // Removing row 0 (Walking through Lisbon) leaves Island hopping, which the Database now
        // also returns first.
        list.getAdapter().getView(0, null, list).findViewById(R.id.row_fav_iv).performClick();
        assertEquals(Arrays.asList("row 0: [Island hopping, Greek islands by ferry]"), AppRun.texts(list));
        assertEquals("ytTravel003", new Database(favourites).getFavouriteVideos().get(0).getVideoID());
        List<Map<String, String>> hits = EasyTracker.getInstance(favourites).hits;
        // "&ea" is the Google Analytics event action; the latest hit records the removal.
        assertEquals("Video removed", hits.get(hits.size() - 1).get("&ea"));
    }
}
