/*
 * Checks MainActivity, DescActivity and ApplyActivity under Robolectric: each screen's title font,
 * its bundled HTML page and the screen its Next button opens, and how ads are set up for each kind
 * of SplashActivity.promo. The ad SDK classes report each call through Log, and the test reads
 * those messages back per tag with ShadowLog.
 */
package com.mellania.luckyblocksmcpe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mellania.luckyblocksmcpe.model.CrossPromoInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    @Before
    public void setUp() {
        // promo is static, so a value left by another test would change which ads these screens
        // set up.
        SplashActivity.promo = null;
    }

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        // Keeps only the message text, in logging order, so lists can be compared whole.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    /** Checks the screen's title font and page, then clicks Next and gives the screen it opens. */
    private static String showsPageAndGoesOn(Activity screen, String page) {
        TextView title = screen.findViewById(R.id.title);
        assertEquals("fonts/Minecrafter.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        assertEquals("file:///android_asset/" + page, shadowOf((WebView) screen.findViewById(R.id.wbdesc)).getLastLoadedUrl());
        screen.findViewById(R.id.btnNext).performClick();
        // The screen that Next started, by class name, for the caller to compare.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainScreenShowsItsPageInitsAdSdksAndOpensDescription() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(DescActivity.class.getName(), showsPageAndGoesOn(main, "index.html"));
        // Whole-list equality means each SDK is initialised exactly once, with these ids and
        // returnAds true.
        assertEquals(Arrays.asList("init " + main.getString(R.string.startapp_id) + " returnAds=true"), logged("StartApp"));
        assertEquals(Arrays.asList("init " + main.getString(R.string.vungle)), logged("Vungle"));
    }

    @Test
    public void descriptionScreenShowsItsPageAndOpensInstall() {
        DescActivity desc = Robolectric.buildActivity(DescActivity.class).setup().get();

        assertEquals(ApplyActivity.class.getName(), showsPageAndGoesOn(desc, "index2.html"));
    }

    @Test
    public void adsFallBackAndFollowTheShowAdsSwitch() {
        // null stands for no promo at all; only "N" turns ads off, so null and "Y" must both leave
        // them on.
        for (String showAds : new String[] {null, "Y", "N"}) {
            SplashActivity.promo = showAds == null ? null
                    : new Gson().fromJson("{\"packageId\":\"p\",\"showAds\":\"" + showAds + "\"}", CrossPromoInfo.class);
            boolean on = !"N".equals(showAds);
            for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, DescActivity.class, ApplyActivity.class)) {
                ShadowLog.clear();
                Activity activity = Robolectric.buildActivity(screen).setup().get();
                // Only DescActivity and ApplyActivity add an interstitial; MainActivity gets the
                // banners alone.
                boolean interstitial = on && screen != MainActivity.class;

                // With ads on, exactly one banner view is added to frameLayout.
                assertEquals(on ? 1 : 0, ((FrameLayout) activity.findViewById(R.id.frameLayout)).getChildCount());
                // Each Facebook load logs once and then reports an error, so e.g. DescActivity
                // logs 2 (banner and interstitial loads) and no show.
                assertEquals(on ? (interstitial ? 2 : 1) : 0, logged("FacebookAds").size());
                assertEquals(on ? Arrays.asList("loadAd for test devices [B3EEABB8EE11C2BE770B684D95219ECB]")
                        : Arrays.asList(), logged("GoogleAds"));
                // After the interstitial's error, StartApp shows its ad exactly once on each
                // interstitial screen and never on MainActivity.
                assertEquals(interstitial ? 1 : 0, logged("StartApp").stream().filter("show ad"::equals).count());
            }
        }
    }
}
