/*
 * Screen reached from DescActivity that installs the app's content by copying two bundled .mcpack
 * assets from the APK into the behavior_packs and resource_packs folders under games/com.mojang on
 * external storage. The copy runs either straight from the next button or, when the storage
 * permission is still missing on API 23+, later from onRequestPermissionsResult under request code
 * 2909. Any successful copy reveals goToMinecraftButton, which launches the com.mojang.minecraftpe
 * package if it is installed. The next button also opens a rating dialog. onCreate loads a banner
 * and an interstitial ad, and each falls back to another network when its first load fails.
 */
package com.mellania.luckyblocksmcpe;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ApplyActivity extends AppCompatActivity {

    /**
     * copyPackToMinecraft makes this button VISIBLE after a successful copy. The field is assigned
     * in onCreate, so a copy must not run before onCreate has finished setting up the views.
     */
    private Button goToMinecraftButton;
    /**
     * Kept as a field so that the anonymous listener's onAdLoaded can call show on the same
     * instance that loaded.
     */
    private InterstitialAd interstitialAd;

    /**
     * Requests the interstitial first and then the banner. onCreate calls this only when the
     * promotion config allows ads.
     */
    public void loadAds() {
        loadInterstitialAd();
        loadBannerAd();
    }

    /**
     * urlToPackFile is used both as the asset name and as the output file name, and appendix is
     * the target subfolder with a trailing slash. Parent folders are not created here, so a
     * missing folder makes FileOutputStream throw, and the error toast is shown instead.
     */
    public void copyPackToMinecraft(String urlToPackFile, String appendix) {
        AssetManager assetManager = getApplicationContext().getAssets();

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // Read In
            inputStream = assetManager.open(urlToPackFile);

            // Open Out
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Worked example: ("b_lucky.mcpack", "behavior_packs/") gives <external storage
            // root>/games/com.mojang/behavior_packs/b_lucky.mcpack.
            filePath += "/games/com.mojang/" + appendix  + urlToPackFile;
            outputStream = new FileOutputStream(filePath);

            // Copy
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at the end of the stream. Only the count actually read is written,
            // so the last, partly filled 1024-byte buffer adds no stray bytes.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            // Each stream is nulled after it closes so that the finally block does not close it
            // again. If an exception hits mid-copy, the finally block closes whichever stream is
            // still open.
            inputStream = null;

            outputStream.flush();
            outputStream.close();
            outputStream = null;
            // The click handler calls this once per pack, so a full success shows two toasts. The
            // button appears if either copy succeeds.
            Toast.makeText(this, getResources().getString(R.string.okprocess), Toast.LENGTH_SHORT).show();
            goToMinecraftButton.setVisibility(View.VISIBLE);
        } catch (Exception exception) {
            System.out.println(exception);
            Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    System.out.println("Exception while closing input stream");
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    System.out.println("Exception while closing output stream");
                }
            }
        }
    }

    public void loadBannerAd() {
        // Adds an Audience Network banner to frameLayout. If that banner errors, the Google AdView
        // already in the layout (R.id.ad) is loaded instead, so both slots exist in the layout.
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
        // The interstitial is shown as soon as it loads. On a load error, a StartApp ad is shown
        // instead.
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

    public void showRateDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Please, vote app.")
                .setMessage(getResources().getString(R.string.sucessfull))
                .setPositiveButton(getResources().getString(R.string.yes_rate), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                })
                .setNegativeButton(getResources().getString(R.string.no_rate), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        TextView mTitle = findViewById(R.id.title);
        // The font is loaded once from assets and applied to the title and to both buttons.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Minecrafter.ttf");
        mTitle.setTypeface(face);

        WebView wb = findViewById(R.id.wbdesc);
        wb.loadUrl("file:///android_asset/index3.html");
        final Button button = findViewById(R.id.btnNext);
        goToMinecraftButton = findViewById(R.id.btnGoToMinecraft);
        button.setTypeface(face);
        goToMinecraftButton.setTypeface(face);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // From API 23 (M), the copy runs here only when WRITE_EXTERNAL_STORAGE is granted.
                // Otherwise permissions are requested under code 2909, and the copy waits for
                // onRequestPermissionsResult. Below M the copy always runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ApplyActivity.this.requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                2909 );
                    } else {
                        // The two calls are independent, so a failed behavior pack copy does not
                        // stop the resource pack copy.
                        copyPackToMinecraft("b_lucky.mcpack", "behavior_packs/");
                        copyPackToMinecraft("r_lucky.mcpack", "resource_packs/");
                    }
                } else {
                    copyPackToMinecraft("b_lucky.mcpack", "behavior_packs/");
                    copyPackToMinecraft("r_lucky.mcpack", "resource_packs/");
                }
                // The dialog appears in every branch, whatever the copy outcome and even when the
                // permissions were only just requested.
                showRateDialog();
            }
        });

        goToMinecraftButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               try {
                   PackageManager packageManager = getPackageManager();
                   // getLaunchIntentForPackage returns null when the package is not installed or
                   // has no launcher activity, and that case shows the not-found toast.
                   Intent packageMCPE = packageManager.getLaunchIntentForPackage("com.mojang.minecraftpe");

                   if (packageMCPE != null) {
                       startActivity(packageMCPE);
                   } else{
                       Toast.makeText(getApplicationContext(), getString(R.string.mcpe_not_found), Toast.LENGTH_LONG).show();
                   }

               } catch (Exception e) {
                   e.printStackTrace();
               }

           }
        });

        // Ads load unless the fetched promotion config disables them
        if (SplashActivity.promo != null) {
            // Only the exact string "Y" enables ads. Any other value leaves both ad slots empty.
            if (SplashActivity.promo.getShowAds().equals("Y")) loadAds();
        } else loadAds();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2909 is handled; results for any other code are ignored.
        switch (requestCode) {
            case 2909: {
                // Only index 0 is checked, which is WRITE_EXTERNAL_STORAGE because it came first
                // in the requested array. An empty result array, as when the prompt is
                // interrupted, takes the denied branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission", "Granted");
                    copyPackToMinecraft("b_lucky.mcpack", "behavior_packs/");
                    copyPackToMinecraft("r_lucky.mcpack", "resource_packs/");
                } else {
                    Log.e("Permission", "Denied");
                    Toast.makeText(this, getResources().getString(R.string.permission_needed), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
