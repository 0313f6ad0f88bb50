/*
 * Middle screen of the flow: it shows the bundled index2.html and opens ApplyActivity from the
 * next button. Ads follow the same scheme as in ApplyActivity, with an Audience Network banner
 * falling back to the Google AdView and an interstitial falling back to StartApp. Here, though,
 * the banner is requested before the interstitial.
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
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class DescActivity extends AppCompatActivity {

    /**
     * Stored as a field so that the listener can call show on the instance once it has loaded.
     */
    private InterstitialAd interstitialAd;

    public void loadAds() {
        loadBannerAd();
        loadInterstitialAd();
    }

    public void loadBannerAd() {
        // If the Audience Network banner errors, the Google AdView with id ad is loaded in its
        // place.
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

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_int));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed interstitial load shows a StartApp ad instead; nothing is shown on
                // dismissal.
                StartAppAd.showAd(getApplicationContext());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                System.out.println("Loaded");
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desc);
        TextView mTitle = findViewById(R.id.title);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Minecrafter.ttf");
        mTitle.setTypeface(face);

        WebView wb = findViewById(R.id.wbdesc);
        wb.loadUrl("file:///android_asset/index2.html");
        Button button = findViewById(R.id.btnNext);
        button.setTypeface(face);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This activity is not finished, so Back from ApplyActivity returns here.
                Intent intent = new Intent(DescActivity.this, ApplyActivity.class);
                startActivity(intent);
            }
        });

        // Ads load unless the fetched promotion config disables them
        if (SplashActivity.promo != null) {
            if (SplashActivity.promo.getShowAds().equals("Y")) loadAds();
        } else loadAds();
    }
}
