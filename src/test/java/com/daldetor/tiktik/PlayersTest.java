/*
 * Builds each player activity straight from an intent carrying a video id and title. It then
 * checks the title shown and the embed URL its WebView loaded, with autoplay on. The Dailymotion
 * test also checks that the back control finishes the player.
 */
package com.daldetor.tiktik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class PlayersTest {

    /**
     * "videoid" and "title" are the extras both players read, as the tests below show.
     */
    private static Intent video(Class<?> player, String id, String title) {
        return new Intent(AppRun.app(), player).putExtra("videoid", id).putExtra("title", title);
    }

    @Test
    public void theYoutubePlayerPlaysTheGivenVideoUnderItsTitle() throws Exception {
        YoutubeVideoPlayerActivity player = Robolectric.buildActivity(YoutubeVideoPlayerActivity.class,
                video(YoutubeVideoPlayerActivity.class, "ytTravel003", "Island hopping")).setup().get();

        assertEquals("Island hopping", ((TextView) player.findViewById(R.id.title_text_tv)).getText().toString());
        assertEquals("https://www.youtube.com/embed/ytTravel003?autoplay=1",
                shadowOf((WebView) player.findViewById(R.id.yt_player)).getLastLoadedUrl());
    }

    @Test
    public void theDailymotionPlayerPlaysInItsWebPlayerAndBackLeaves() throws Exception {
        // The home screen is opened first, so this player runs with the app already launched.
        AppRun.home();
        DailyMotionVideoPlayer player = Robolectric.buildActivity(DailyMotionVideoPlayer.class,
                video(DailyMotionVideoPlayer.class, "x8news1", "World news at noon")).setup().get();

        assertEquals("World news at noon", ((TextView) player.findViewById(R.id.title_text_tv)).getText().toString());
        assertEquals("https://www.dailymotion.com/embed/video/x8news1?autoplay=1",
                shadowOf((WebView) player.findViewById(R.id.dm_player)).getLastLoadedUrl());
        // The on-screen back control, not the system back key, finishes the player here.
        player.findViewById(R.id.backbtn_iv).performClick();
        assertTrue(player.isFinishing());
    }
}
