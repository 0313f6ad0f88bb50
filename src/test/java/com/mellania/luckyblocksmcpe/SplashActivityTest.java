package com.mellania.luckyblocksmcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.Gson;
import com.mellania.luckyblocksmcpe.model.CrossPromoInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private HttpServer server;

    @Before
    public void setUp() {
        SplashActivity.promo = null;
        AppStart.requests.clear();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    private static String nextStarted(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void noPromoOpensMainAtOnce() throws Exception {
        CrossPromoInfo earlier = new Gson().fromJson("{\"packageId\":\"\",\"showAds\":\"N\"}", CrossPromoInfo.class);
        // No markers, then an empty packageId, then no page at all.
        String[] pages = {"<html>no promo today</html>", "#JSON#{\"packageId\":\"\",\"showAds\":\"Y\"}#JSON#", null};
        for (String page : pages) {
            SplashActivity.promo = earlier;
            server = page == null ? null : AppStart.servePromo(page);
            SplashActivity splash = AppStart.startSplash();
            if (server != null) server.stop(0);

            assertTrue(splash.isFinishing());
            assertEquals(MainActivity.class.getName(), nextStarted(splash));
            assertEquals(View.GONE, splash.findViewById(R.id.frameCross).getVisibility());
            // A failed fetch leaves promo as it was; an empty packageId is still a parsed promo.
            assertEquals(page == pages[1] ? "Y" : "N", SplashActivity.promo.getShowAds());
        }
        server = null;
    }
}
