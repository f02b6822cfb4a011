/*
 * Shows the signed-in user's refer code, copies it to the clipboard on tap, and shares an invite
 * text with a store link through the system share sheet. On creation it loads an interstitial that
 * shows itself once loaded, plus a banner. Back, from the device or from the back item, starts a
 * new Home.
 */
package com.zentatec.diamond.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zentatec.diamond.R;
import com.google.firebase.auth.FirebaseAuth;

public class Invite extends AppCompatActivity {
    Button shareBtn;
    String myReferCode;
    TextView inviteCode;
    FirebaseAuth mAuth;

    MaxAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        inviteCode = findViewById(R.id.refercode_tv);
        shareBtn = findViewById(R.id.shareBtn);

        mAuth = FirebaseAuth.getInstance();

        // Ads start loading before the refer code is read and before the network check.
        LoadInterstitialAd();


        // The same six-character suffix of the uid that Home uses as the database key, so both
        // screens show the same code.
        myReferCode = mAuth.getCurrentUser().getUid().substring(mAuth.getCurrentUser().getUid().length() - 6);

        // finish() does not end onCreate: the code is still shown and the handlers are still
        // attached after NoInternet is started.
        if (!isNetworkAvailable()){

            Intent intent = new Intent(this,NoInternet.class);
            startActivity(intent);
            finish();

        }

        inviteCode.setText(myReferCode);

        inviteCode.setOnClickListener(v -> {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // "Refer Code" is only the clip's label; the pasted text is the code alone.
            android.content.ClipData clip = android.content.ClipData.newPlainText("Refer Code", myReferCode);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(Invite.this, "Refer Code Copied", Toast.LENGTH_SHORT).show();
        });

        shareBtn.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hello Friends, wGamer is Earning app with Rupee and also Earn with Paytm. Keep sharing with your Friends/Relatives/Anyone else to earn more and fast.Thank you. Check out wGamer App at: https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()+ "\n Refer Code : "+myReferCode);
            sendIntent.setType("text/plain");
            // NEW_TASK is required because the intent is started from the application context
            // rather than from this activity.
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(sendIntent);
        });
    }

    @Override
    public void onBackPressed() {
        // Home finished itself when it opened this screen, so back starts a new Home instead of
        // returning to an old one.
        Intent intent = new Intent(getApplicationContext(),Home.class);
        startActivity(intent);
        finish();
    }


    public void onClickBackItem(View view) {
        // Takes the same path as the system back press.
        this.onBackPressed();
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }






    private void LoadInterstitialAd(){

        // Only a local variable holds the interstitial, and the listener captures it. Load and
        // display failures are ignored.
        MaxInterstitialAd interstitialAd = new MaxInterstitialAd( "YOUR_INTERSTITIAL_AD_UNIT_ID", this );
        interstitialAd.setListener( new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad)
            {
                // Shows the ad as soon as loading finishes.
                interstitialAd.showAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {}

            @Override
            public void onAdHidden(MaxAd ad) {}

            @Override
            public void onAdClicked(MaxAd ad) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}
        });

        // Load the first ad
        interstitialAd.loadAd();


        adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", this );

        LinearLayout bannerContainer = findViewById( R.id.adView );
        bannerContainer.addView( adView );

//Load the Ad
        adView.loadAd();

    }

    /**
     * Only the banner is destroyed here; the interstitial is not kept in a field.
     */
    @Override
    protected void onDestroy() {
        if ( adView != null )
        {
            adView.destroy();
        }

        super.onDestroy();
    }
}
