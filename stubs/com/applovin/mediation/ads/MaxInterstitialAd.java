// Stand-in for the AppLovin MAX interstitial (see com.applovin.sdk.AppLovinSdk): loads at once and shows a
// plain full-screen placeholder; tapping it is a click on the ad, closing it hides the ad.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd implements MaxAd {
    private final Activity activity;
    private MaxAdListener listener;
    private boolean ready;

    /**
     * adUnitId is ignored.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Always succeeds on the next main-looper turn and never calls onAdLoadFailed, unlike
        // AppLovin, which loads over the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready || activity.isFinishing()) return;
        ready = false;
        TextView ad = new TextView(activity);
        ad.setText("Ad\n\n(tap to open, Back to close)");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.DKGRAY);
        ad.setTextColor(Color.WHITE);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        ad.setOnClickListener(v -> listener.onAdClicked(this));
        dialog.setOnDismissListener(d -> listener.onAdHidden(this));
        dialog.show();
        listener.onAdDisplayed(this);
    }
}
