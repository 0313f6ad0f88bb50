/*
 * Runs SplashActivity against AppStart's localhost server, which serves stubs/promo or a given
 * page, and checks the promo it parses, the request it sends, the promo panel's buttons and the
 * cases that skip straight to MainActivity. setUp clears the static promo and the shared request
 * log, and tearDown stops whatever server a test left running, because servePromo binds the same
 * port each time.
 */
package com.mellania.luckyblocksmcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mellania.luckyblocksmcpe.model.CrossPromoInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private HttpServer server;

    @Before
    public void setUp() {
        SplashActivity.promo = null;
        // requests is static and collects across tests, so clearing it makes index 0 this test's
        // first request.
        AppStart.requests.clear();
    }

    @After
    public void tearDown() {
        // A server left running keeps pageUrl's port bound, and the next servePromo would fail to
        // bind it.
        if (server != null) server.stop(0);
    }

    private static String nextStarted(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void promoFetchKeepsWhatThePageGives() throws Exception {
        server = AppStart.servePromo(null);
        AppStart.startSplash();

        // These values come from the JSON between the #JSON# markers of the served page.
        CrossPromoInfo promo = SplashActivity.promo;
        assertEquals("com.example.luckyfriend", promo.getPackageId());
        assertEquals("Lucky Friend", promo.getTitle());
        assertEquals("Another block pack, free to try.", promo.getDescription());
        assertEquals("http://localhost:18093/logo.png", promo.getLogoUrl());
        assertEquals("Y", promo.getShowAds());
        // The entry is the request URI followed by the User-Agent header, so this pins both the
        // page request's query and the agent the fetch sends.
        assertEquals("/promo.html?query=JavaScript Chrome", AppStart.requests.get(0));
    }

    @Test
    public void promoPanelShowsThePageAndLeadsToStoreOrMain() throws Exception {
        server = AppStart.servePromo(null);
        SplashActivity splash = AppStart.startSplash();

        View panel = splash.findViewById(R.id.frameCross);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Lucky Friend", ((TextView) splash.findViewById(R.id.textViewCrossTitle)).getText());
        assertEquals("Another block pack, free to try.",
                ((TextView) splash.findViewById(R.id.textViewCrossDescription)).getText());
        // A drawable proves the logo at logoUrl was downloaded from the same local server and set
        // on the view.
        assertNotNull(((ImageView) splash.findViewById(R.id.imageViewLogoCross)).getDrawable());

        splash.findViewById(R.id.buttonCross).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.luckyfriend", store.getDataString());
        // Opening the store leaves the splash open, so the panel still works afterwards.
        assertFalse(splash.isFinishing());

        // With no store app to take market://, the web store page opens in a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager packageManager = shadowOf(splash.getPackageManager());
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, web);
        splash.findViewById(R.id.buttonCross).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.luckyfriend",
                shadowOf(splash).getNextStartedActivity().getDataString());
        // Resolution checks are switched off again so the start of MainActivity below is not
        // subject to them.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Closing the panel hides it, starts MainActivity and finishes the splash.
        splash.findViewById(R.id.closeCrossPromotion).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noPromoOpensMainAtOnce() throws Exception {
        // showAds "N" marks this earlier value, so the last check can tell whether a fetch
        // replaced it.
        CrossPromoInfo earlier = new Gson().fromJson("{\"packageId\":\"\",\"showAds\":\"N\"}", CrossPromoInfo.class);
        // No markers, then an empty packageId, then no page at all.
        String[] pages = {"<html>no promo today</html>", "#JSON#{\"packageId\":\"\",\"showAds\":\"Y\"}#JSON#", null};
        for (String page : pages) {
            // Reset every round, so one case's parse cannot carry into the next.
            SplashActivity.promo = earlier;
            // For the null page no server runs, so the fetch fails to connect.
            server = page == null ? null : AppStart.servePromo(page);
            SplashActivity splash = AppStart.startSplash();
            // Stopped at once because the next round binds the same port again.
            if (server != null) server.stop(0);

            assertTrue(splash.isFinishing());
            assertEquals(MainActivity.class.getName(), nextStarted(splash));
            // In each of the three cases the panel stays hidden and MainActivity starts right
            // away.
            assertEquals(View.GONE, splash.findViewById(R.id.frameCross).getVisibility());
            // A failed fetch leaves promo as it was; an empty packageId is still a parsed promo.
            assertEquals(page == pages[1] ? "Y" : "N", SplashActivity.promo.getShowAds());
        }
        // The loop has already stopped every server it made, so tearDown must not stop one again.
        server = null;
    }
}
