/*
 * Shows one of thirteen fixed text resources, chosen by the "number" int extra, above a banner ad
 * placed in the adView container.
 */
package com.zentatec.diamond.Activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxAdView;
import com.zentatec.diamond.R;

public class info extends AppCompatActivity {

    Integer num;
    TextView infoText;
    MaxAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        infoText = findViewById(R.id.textInfo);
        try {
            // Bundle.getInt gives 0 for an absent key, which matches no branch below.
            num=getIntent().getExtras().getInt("number");
        }catch (Exception e){
            e.printStackTrace();
        }

        LoadBannerAd();

        // Values 1 through 13 map in order to textone through textthirteen; any other value leaves
        // the layout's own text in place.
        if (num==1){
            infoText.setText(R.string.textone);
        }
        if (num==2){
            infoText.setText(R.string.texttwo);
        }
        if (num==3){
            infoText.setText(R.string.textthree);
        }
        if (num==4){
            infoText.setText(R.string.textfour);
        }
        if (num==5){
            infoText.setText(R.string.textfive);
        }
        if (num==6){
            infoText.setText(R.string.textsix);
        }
        if (num==7){
            infoText.setText(R.string.textseven);
        }
        if (num==8){
            infoText.setText(R.string.texteight);
        }
        if (num==9){
            infoText.setText(R.string.textnine);
        }
        if (num==10){
            infoText.setText(R.string.textten);
        }
        if (num==11){
            infoText.setText(R.string.texteleven);
        }
        if (num==12){
            infoText.setText(R.string.texttwelve);
        }
        if (num==13){
            infoText.setText(R.string.textthirteen);
        }
    }

    private void LoadBannerAd() {
        // The banner is created in code and added to the layout's container before the ad is
        // requested, so it has a place to show once an ad arrives.
        adView = new MaxAdView( "YOUR_AD_UNIT_ID", this );
        LinearLayout banner = findViewById(R.id.adView);
        banner.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The banner is released with the activity; the null check covers destruction before it
        // was created.
        if ( adView != null )
        {
            adView.destroy();
        }

        super.onDestroy();
    }

}
