/*
 * Launch screen that fetches a cross-promotion page in the background and parses the JSON between
 * "#JSON#" markers into CrossPromoInfo. The result is kept in the static promo field, which the
 * other screens read to decide whether to load ads. If the fetch or parse fails, or the package id
 * is empty, the app goes straight to MainActivity. Otherwise a promotion panel is shown, with a
 * store button and a close button, and only close moves on. The splash finishes itself when it
 * moves on.
 */
package com.mellania.luckyblocksmcpe;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellania.luckyblocksmcpe.model.CrossPromoInfo;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;

import org.jsoup.Jsoup;

public class SplashActivity extends AppCompatActivity {

    /**
     * Stays null until a fetch succeeds, and the other screens load ads when it is null. It is
     * written on the AsyncTask worker thread and read later on the UI thread.
     */
    static CrossPromoInfo promo;

    /**
     * finish removes the splash from the back stack, so Back in MainActivity does not return to
     * it.
     */
    private void openMainActivity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    /**
     * doInBackground delegates to fetchPromo on a worker thread, and onPostExecute delegates to
     * showPromo on the UI thread.
     */
    class PromoFetchTask extends AsyncTask<String, Void, CrossPromoInfo> {

        protected CrossPromoInfo fetchPromo(String... urls) {
            try {
                // Waits up to 10000 ms. text() flattens the page to plain text, so the markers and
                // the JSON must survive as visible text.
                String data = Jsoup.connect(urls[0])
                        .data("query", "JavaScript")
                        .userAgent("Chrome")
                        .ignoreContentType(true)
                        .timeout(10000)
                        .get()
                        .text();

                // The JSON payload sits between "#JSON#" markers in the page
                String[] dataArr = data.split("#JSON#");

                Type type = new TypeToken<CrossPromoInfo>(){}.getType();
                Gson gson = new Gson();

                // Worked example: "abc#JSON#{...}#JSON#xyz" splits so that index 1 is "{...}".
                // Without a marker the array has length 1, and the resulting exception returns
                // null.
                promo = gson.fromJson(dataArr[1], type);
                return promo;
            } catch (Exception e) {
                Log.e("JsonCrossPromotion", e.getMessage());
                return null;
            }
        }

        protected void showPromo(final CrossPromoInfo result) {
            super.onPostExecute(result);

            // A null result or an empty package id skips the panel and continues to MainActivity.
            if (result == null || result.getPackageId().length() <= 0) { openMainActivity(); return; }

            final LinearLayout layout = findViewById(R.id.frameCross);
            Button downloadCrossButton = findViewById(R.id.buttonCross);
            TextView title = findViewById(R.id.textViewCrossTitle);
            TextView description = findViewById(R.id.textViewCrossDescription);
            TextView close = findViewById(R.id.closeCrossPromotion);
            ImageView logo = findViewById(R.id.imageViewLogoCross);
            // Picasso loads the logo asynchronously and shows the launcher icon until it arrives.
            Picasso.with(getApplicationContext()).load(result.getLogoUrl()).placeholder(R.drawable.ic_launcher).into(logo);
            title.setText(result.getTitle());
            description.setText(result.getDescription());

            downloadCrossButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Uri uri = Uri.parse("market://details?id=" + result.getPackageId());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                    } catch (Exception e) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + result.getPackageId());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                    }
                }
            });

            // Hiding the panel and opening MainActivity happens only here; the store button leaves
            // the user on the splash screen.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.setVisibility(View.GONE);
                    openMainActivity();
                }
            });

            layout.setVisibility(View.VISIBLE);
        }

        @Override
        protected CrossPromoInfo doInBackground(String... urls) {
            return fetchPromo(urls);
        }
        @Override
        protected void onPostExecute(CrossPromoInfo result) {
            showPromo(result);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before the content is set, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        try {
            // If starting the task throws, the splash skips the promotion and goes straight to
            // MainActivity.
            new PromoFetchTask().execute(getString(R.string.pageUrl));
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
