package com.zentatec.diamond.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zentatec.diamond.R;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Menu of four daily views; each opens WebViews with number 1 to 4 and finishes this screen, so
 * Back in WebViews does not return here.
 */
public class DailyView extends AppCompatActivity {

    MaxAdView adView;

    FirebaseAuth mAuth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_view);

        //Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        // load ad now
        LoadInterstitialAd();

        // The ad load has already started, and finish() does not stop onCreate from running to its
        // end.
        if (!isNetworkAvailable()) {
            Intent intent = new Intent(DailyView.this, NoInternet.class);
            startActivity(intent);
            finish();
        }

    }

    //Onclick One
    public void onClickOneView(View view) {
        Intent intent = new Intent(DailyView.this, WebViews.class);
        intent.putExtra("number",1);
        startActivity(intent);
        finish();
    }

    //Onclick Two
    public void onClickTwoView(View view) {
        Intent intent = new Intent(DailyView.this, WebViews.class);
        intent.putExtra("number",2);
        startActivity(intent);
        finish();
    }

    //Onclick Three
    public void onClickThreeView(View view) {
        Intent intent = new Intent(DailyView.this, WebViews.class);
        intent.putExtra("number",3);
        startActivity(intent);
        finish();
    }

    //Onclick Four
    public void onClickFourView(View view) {
        Intent intent = new Intent(DailyView.this, WebViews.class);
        intent.putExtra("number",4);
        startActivity(intent);
        finish();

    }

    //Button Back
    public void onClickBackDaily(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back always starts Home as a new activity instead of popping the stack;
        // super.onBackPressed() is never called.
        Intent intent = new Intent(DailyView.this, Home.class);
        startActivity(intent);
        finish();
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    //Load ad
    private void LoadInterstitialAd() {
        MaxInterstitialAd interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);

        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // The ad is shown as soon as it loads, without an isReady check.
                interstitialAd.showAd();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Interstitial ad failed to load
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Interstitial ad failed to display.
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Interstitial ad is hidden.
            }
        });
        interstitialAd.loadAd();


        adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", this);

        // The banner goes into the layout's adView container and loads straight away.
        LinearLayout linearLayout = findViewById(R.id.adView);
        linearLayout.addView(adView);
        adView.loadAd();

    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
