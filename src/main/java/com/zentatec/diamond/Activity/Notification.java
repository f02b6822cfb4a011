/*
 * Shows the locally stored notifications as a vertical list, with an interstitial ad and a banner
 * ad on the same screen. onCreate starts the ads and sends the user to NoInternet when offline. It
 * then copies one text column from every DataBaseNotification row into a string list and hands
 * that list to GroupAdapter.MultiViewTypeAdapter inside a RecyclerView. The banner view is kept in
 * a field so onDestroy can release it, and the back action always leads to Home.
 */
package com.zentatec.diamond.Activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zentatec.diamond.Adapter.GroupAdapter;
import com.zentatec.diamond.R;
import com.zentatec.diamond.Utils.DataBaseNotification;

import java.util.ArrayList;
import java.util.List;

public class Notification extends AppCompatActivity {
    DataBaseNotification db;

    /**
     * Created in LoadInterstitialAd; stays null if onDestroy runs before that call.
     */
    MaxAdView adView;
    List<String> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        db = new DataBaseNotification(getApplicationContext());
        list = new ArrayList<>();
        // Must run after setContentView, because it looks up the R.id.adView container in the
        // inflated layout.
        LoadInterstitialAd();

        // finish() does not end onCreate, so the list and adapter below are still built before the
        // activity closes.
        if(!isNetworkAvailable()){
            Intent intent = new Intent(this,NoInternet.class);
            startActivity(intent);
            finish();
        }
        Cursor cursor=db.getAllNotifications();
        cursor.moveToFirst();
        if(cursor!=null){

            // A table with zero rows yields the one-item list ["No Any Notification"], so the
            // adapter never receives an empty list.
            if(cursor.moveToFirst()){
                int i=0;
            do {
                // Takes column index 1 of each row in cursor order; the other columns are not
                // read.
                list.add(cursor.getString(1));

                // i advances in step with list.add, so list.get(i) is always the string just
                // added.
                Log.d("Notification",list.get(i));
                i++;

            }while (cursor.moveToNext());

            }else{list.add("No Any Notification");}
        }else{list.add("No Any Notification");}
        // Closing is safe here because the strings have already been copied into list.
        cursor.close();
        RecyclerView.LayoutManager layoutManager;
        // The adapter receives the same list instance that was filled above.
        GroupAdapter.MultiViewTypeAdapter adapter = new GroupAdapter.MultiViewTypeAdapter(this, list);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = findViewById(R.id.recyclerView_notification);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    public void onClickBackItem(View view) {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // Back always opens Home and finishes this screen, no matter which screen opened it.
        Intent intent = new Intent(getApplicationContext(),Home.class);
        startActivity(intent);
        finish();
    }

    private void LoadInterstitialAd() {
        // The listener shows the interstitial as soon as it finishes loading; every other callback
        // does nothing.
        MaxInterstitialAd interstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", this);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                interstitialAd.showAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {

            }
        });
        interstitialAd.loadAd();

        // The banner is added to the R.id.adView container and loads independently of the
        // interstitial.
        adView = new MaxAdView("YOUR_MAX_BANNER_AD_UNIT_ID", this);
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
