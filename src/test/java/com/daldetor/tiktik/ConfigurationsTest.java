/*
 * Checks Configurations against values written through Utils.savePrefs, the same path the app
 * uses. The tests run under AppTestRunner. saved() writes key-value pairs and then builds a
 * Configurations, so each assertion reads what was just stored. Later calls to saved() overwrite
 * only the keys they name.
 */
package com.daldetor.tiktik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldetor.tiktik.models.Configurations;
import com.daldetor.tiktik.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ConfigurationsTest {

    /**
     * The arguments alternate key, value; an odd count makes pairs[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static Configurations saved(String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            Utils.savePrefs(AppRun.app(), pairs[i], pairs[i + 1]);
        }
        return new Configurations(AppRun.app());
    }

    @Test
    public void aFlagIsOnOnlyWhenItIsOne() {
        // "true" reads as off because a flag must be exactly "1". redirectEnable is never saved,
        // so it reads "" and is off.
        Configurations cfg = saved("AdEnabled", "1", "fbAdEnabled", "true", "CustomVideosEnabled", "0", "ContactEnabled", "1");
        assertTrue(cfg.getAdConfigurations().isAdEnabled());
        assertFalse(cfg.getAdConfigurations().isFbAdEnabled());
        assertFalse(cfg.getAdConfigurations().isRedirectEnable());
        assertFalse(cfg.getFeatureConfigurations().isCustomVideosEnabled());
        assertTrue(cfg.getFeatureConfigurations().isContactEnabled());
    }

    @Test
    public void adSourcePicksTheIdsOfItsNetwork() {
        Configurations cfg = saved("InterstitialId", "ai", "BannerId", "ab", "SAAppId", "sa", "SADeveloperId", "sd",
                "MMAppID", "mi", "MMBannerAppID", "mb", "fbInter", "fi", "fbBanner", "fb", "AdSource", "1");
        assertArrayEquals(new String[] {"ai", "ab"}, cfg.getAdConfigurations().getAdSourceParameters());
        assertArrayEquals(new String[] {"fi", "fb"}, cfg.getAdConfigurations().getFbParamaters());
        // Only AdSource is rewritten here. The ids saved in the call above stay in the same
        // preferences, so switching the source alone changes which pair comes back.
        assertArrayEquals(new String[] {"sa", "sd"}, saved("AdSource", "2").getAdConfigurations().getAdSourceParameters());
        assertArrayEquals(new String[] {"mi", "mb"}, saved("AdSource", "3").getAdConfigurations().getAdSourceParameters());
        // The string "3" parses to the int 3.
        assertEquals(3, saved("AppraterCount", "3").getSystemParameters().getAppraterCount());
    }
}
