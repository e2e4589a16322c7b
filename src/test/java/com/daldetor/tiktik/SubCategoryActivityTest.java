/*
 * Tests the category page. Its open and rows helpers, also used by other test classes, reach a
 * page from the home list and wait until it has loaded. Pages come from several video sources: a
 * playlist, a channel, a YouTube keyword search and Dailymotion. The tests step through them with
 * the next and previous controls and check the rows as AppRun.texts renders them. They also open
 * subcategory pages, filter with the search box, and check which player each row starts.
 */
package com.daldetor.tiktik;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SubCategoryActivityTest {

    /** Launches the app and opens the category at index from the home list. */
    static SubCategoryActivity open(int index) throws Exception {
        // categories waits until the home lists are filled, so the click below hits a loaded list.
        VideoCategoryFragment fragment = VideoCategoryFragmentTest.categories(AppRun.home());
        // index serves as both the position and the id of the clicked row.
        fragment.lv.performItemClick(null, index, index);
        return AppRun.follow(SubCategoryActivity.class);
    }

    /** The rows of the list once the page has loaded. */
    static List<String> rows(final SubCategoryActivity screen) throws Exception {
        AppRun.until(new Callable<Boolean>() {
            public Boolean call() {
                // Next and previous reuse the same screen, so callers poll again after each page
                // change before reading rows.
                return screen.pBar_ll.getVisibility() == View.GONE && screen.lv.getAdapter() != null;
            }
        });
        return AppRun.texts(screen.lv);
    }

    static String text(SubCategoryActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aPlaylistPageListsItsVideosAndATapOpensThePlayer() throws Exception {
        SubCategoryActivity screen = open(1);
        // Index 1 is the Travel playlist; its description reads Videos, where a page of
        // subcategories reads Categories.
        assertEquals("Travel", text(screen, R.id.subcategory_midbar_title_text_tv));
        assertEquals("Videos", text(screen, R.id.subcategory_midbar_title_desc_text_tv));
        assertEquals(Arrays.asList("row 0: [Walking through Lisbon, A day in the old town]",
                "row 1: [Night train to Vienna, Sleeping across Europe]", "row 2: [Island hopping, Greek islands by ferry]"),
                rows(screen));

        screen.lv.performItemClick(null, 0, 0);
        Intent player = AppRun.started();
        assertEquals(YoutubeVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("ytTravel001", player.getStringExtra("videoid"));
        assertEquals("Walking through Lisbon", player.getStringExtra("title"));
        List<Map<String, String>> hits = EasyTracker.getInstance(screen).hits;
        // The label ("&el") of the last analytics event is the title of the tapped video.
        assertEquals("Walking through Lisbon", hits.get(hits.size() - 1).get("&el"));
    }

    @Test
    public void eachLeafAsksItsOwnVideoSource() throws Exception {
        // Index 2 is a channel page; next steps to index 3, a keyword search, and then to index 4,
        // a Dailymotion page.
        SubCategoryActivity screen = open(2);
        assertEquals(Arrays.asList("row 0: [Fresh pasta, Dough by hand]", "row 1: [Sunday bread, A slow sourdough]"), rows(screen));

        // a YouTube keyword search, at most Meter (2) results, after a channel page
        screen.findViewById(R.id.nextCategory_iv).performClick();
        assertEquals(Arrays.asList("row 0: [Funny cat meets a box, It fits]", "row 1: [Cat versus cucumber, The funny cat jumps]"),
                rows(screen));

        screen.findViewById(R.id.nextCategory_iv).performClick();
        assertEquals(Arrays.asList("row 0: [World news at noon, news]", "row 1: [World news tonight, news]"), rows(screen));
        // Row 1 of the Dailymotion page starts the Dailymotion player with the page's second video
        // id.
        screen.lv.performItemClick(null, 1, 1);
        Intent player = AppRun.started();
        assertEquals(DailyMotionVideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("x8news2", player.getStringExtra("videoid"));

        screen.findViewById(R.id.previousCategory_iv).performClick();
        // Previous returns to index 3, the keyword search titled Funny cats.
        assertEquals("Funny cats", text(screen, R.id.subcategory_midbar_title_text_tv));
    }

    @Test
    public void aPageWithSubcategoriesListsThemAndATapOpensTheNextLevel() throws Exception {
        SubCategoryActivity screen = open(0);
        assertEquals("Categories", text(screen, R.id.subcategory_midbar_title_desc_text_tv));
        assertEquals(Arrays.asList("row 0: [Live concerts, Whole shows]", "row 1: [Guitar lessons, Learn to play]"), rows(screen));

        // A subcategory row opens another SubCategoryActivity, titled with the parent Music and
        // with the subcategory as its mid title.
        screen.lv.performItemClick(null, 1, 1);
        SubCategoryActivity next = AppRun.follow(SubCategoryActivity.class);
        assertEquals("Music", text(next, R.id.subcategory_title_text_tv));
        assertEquals("Guitar lessons", text(next, R.id.subcategory_midbar_title_text_tv));
        assertEquals(Arrays.asList("row 0: [First chords, Guitar lesson one]", "row 1: [Strumming patterns, Guitar lesson two]"),
                rows(next));
    }

    @Test
    public void theSearchBoxFiltersTheLoadedTitles() throws Exception {
        SubCategoryActivity screen = open(1);
        rows(screen);
        EditText search = (EditText) screen.findViewById(R.id.etSearch);

        // Matching ignores case: "NIGHT" keeps only Night train to Vienna.
        search.setText("NIGHT");
        assertEquals(Arrays.asList("row 0: [Night train to Vienna, Sleeping across Europe]"), AppRun.texts(screen.lv));
        // Position 0 of the filtered list is the Vienna video, ytTravel002, not the first video of
        // the full list.
        screen.lv.performItemClick(null, 0, 0);
        YoutubeVideoPlayerActivity youtube = AppRun.follow(YoutubeVideoPlayerActivity.class);
        assertEquals("ytTravel002", youtube.getIntent().getStringExtra("videoid"));
        youtube.onBackPressed();

        search.setText(" ");
        // A query of one space shows all three rows again.
        assertEquals(3, screen.lv.getAdapter().getCount());

        // a Dailymotion page: the filtered and the full list open the Dailymotion player
        for (int page = 2; page <= 4; page++) {
            screen.findViewById(R.id.nextCategory_iv).performClick();
            rows(screen);
        }
        assertEquals("World news", text(screen, R.id.subcategory_midbar_title_text_tv));
        search.setText("tonight");
        assertEquals(Arrays.asList("row 0: [World news tonight, news]"), AppRun.texts(screen.lv));
        // The filtered row 0 is the page's second video, x8news2, and its title travels with it.
        screen.lv.performItemClick(null, 0, 0);
        DailyMotionVideoPlayer player = AppRun.follow(DailyMotionVideoPlayer.class);
        assertEquals("x8news2", player.getIntent().getStringExtra("videoid"));
        assertEquals("World news tonight", player.getIntent().getStringExtra("title"));
        player.onBackPressed();
        AppRun.idle();

        search.setText("");
        // Clearing the query restores both rows, and row 0 again maps to x8news1.
        assertEquals(2, screen.lv.getAdapter().getCount());
        screen.lv.performItemClick(null, 0, 0);
        assertEquals("x8news1", AppRun.follow(DailyMotionVideoPlayer.class).getIntent().getStringExtra("videoid"));
    }
}
