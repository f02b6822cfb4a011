// Stand-in for the AppLovin MAX banner (see com.applovin.sdk.AppLovinSdk): a plain placeholder strip.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class MaxAdView extends TextView {
    /**
     * Ignores adUnitId.
     */
    public MaxAdView(String adUnitId, Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void loadAd() {
        // Only sets text; requests nothing.
        setText("Ad");
    }

    public void destroy() {
        setText("");
    }
}
