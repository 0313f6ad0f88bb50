/*
 * First content screen after the splash: it shows the bundled index.html and opens DescActivity
 * from the next button. onCreate initializes the StartApp and Vungle SDKs every time this activity
 * is created. The later screens' StartApp fallback ads run after this point, because in this flow
 * they are reached only through this screen. This screen itself loads only a banner, which falls
 * back to the Google AdView on error, and only when SplashActivity.promo allows ads.
 */
package com.mellania.luckyblocksmcpe;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.vungle.publisher.VunglePub;

/**
 * First content screen after the splash. Initializes StartAppSDK and VunglePub each time it is
 * created.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The VunglePub singleton is obtained when the activity is constructed and initialized in
     * onCreate.
     */
    final VunglePub vunglePub = VunglePub.getInstance();

    /**
     * Loads a banner only; this screen has no interstitial.
     */
    public void loadAds() {
        loadBannerAd();
    }

    public void loadBannerAd() {
        AdView adView = new AdView(this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        frameLayout.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                com.google.android.gms.ads.AdView googleAdView = findViewById(R.id.ad);
                AdRequest.Builder adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                googleAdView.loadAd(adRequest.build());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        adView.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialized before the layout is set and before any ad request on this or
        // later screens.
        StartAppSDK.init(this, getResources().getString(R.string.startapp_id),true);
        setContentView(R.layout.activity_main);
        vunglePub.init(this,getString(R.string.vungle));

        TextView mTitle = findViewById(R.id.title);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Minecrafter.ttf");
        mTitle.setTypeface(face);

        WebView wb = findViewById(R.id.wbdesc);
        wb.loadUrl("file:///android_asset/index.html");
        Button button = findViewById(R.id.btnNext);
        button.setTypeface(face);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This activity is not finished, so Back from DescActivity returns here.
                Intent intent = new Intent(MainActivity.this, DescActivity.class);
                startActivity(intent);
            }
        });

        // Ads load unless the fetched promotion config disables them
        if (SplashActivity.promo != null) {
            if (SplashActivity.promo.getShowAds().equals("Y")) loadAds();
        } else loadAds();

    }
}
