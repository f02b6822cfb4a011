/*
 * Shows the user's past withdrawal requests, read from the JSON text kept by DB_Helper_History.
 * onCreate sets up the ads and the RecyclerView, then sends the user to NoInternet when offline.
 * If the stored text is not empty, appendData parses it into two parallel lists of amounts and
 * times and builds a PaytmHistoryAdapter from them. Back always leads to Home.
 */
package com.zentatec.diamond.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zentatec.diamond.Adapter.PaytmHistoryAdapter;
import com.zentatec.diamond.R;
import com.zentatec.diamond.db_helper.DB_Helper_History;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PaytmHistory extends AppCompatActivity {
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;
    FirebaseAuth mAuth;
    DatabaseReference root;
    String bannerId,myReferCode,InterstitialId;
    /**
     * paytmAmountList and paytmTimeList are parallel lists: index i in each belongs to the same
     * request.
     */
    List<String> paytmAmountList= new ArrayList<>();
    List<String> paytmTimeList= new ArrayList<>();

    MaxAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm_history);

        mAuth=FirebaseAuth.getInstance();
        LoadInterstitialAd();
        // Needs a signed-in user; takes the last six characters of the UID, the same key Paytm
        // uses.
        myReferCode=mAuth.getCurrentUser().getUid().substring(mAuth.getCurrentUser().getUid().length()-6);
        recyclerView = findViewById(R.id.recycler_view_paytmhistory);
        // setHasFixedSize tells the RecyclerView that adapter changes will not change its own
        // size.
        recyclerView.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        if(!isNetworkAvailable()){
            Intent intent = new Intent(this,NoInternet.class);
            startActivity(intent);
            // onCreate keeps running after finish(), so the stored history is still read.
            finish();
        }

        DB_Helper_History historyObj=new DB_Helper_History(this);
        String data=historyObj.readData();
        // With no stored history, no adapter is set and the list stays blank.
        if(data.equals("")){
            return;
        }else{
         appendData();
        }
    }
    void appendData(){
        DB_Helper_History historyObj=new DB_Helper_History(this);
        String data=historyObj.readData();

        try{
            // Expects one object whose values are objects holding string fields "amount" and
            // "time", such as {"k1":{"amount":"80","time":"..."}}.
            JSONObject jsonObject =  new JSONObject(data);
            JSONObject jsonObjectForTimeEtc;
            Iterator<String> keyIterator =jsonObject.keys();

            while (keyIterator.hasNext()){
                 // Each key's value must itself be a JSON object; otherwise getJSONObject throws
                 // and the catch below runs.
                 jsonObjectForTimeEtc=jsonObject.getJSONObject(keyIterator.next());
                 paytmAmountList.add(jsonObjectForTimeEtc.getString("amount"));
                 paytmTimeList.add(jsonObjectForTimeEtc.getString("time"));
            }
            // The adapter is created only after every entry has been read.
            mAdapter=new PaytmHistoryAdapter(paytmAmountList,paytmTimeList);
            recyclerView.setAdapter(mAdapter);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void appendPaytmAmount(DataSnapshot dataSnapshot) {
        // Reads children two at a time, the first as the amount and the second as the time, so it
        // needs an even child count in that order.
        Iterator<DataSnapshot> i=dataSnapshot.getChildren().iterator();
        while(i.hasNext()){
            String amount=(String)i.next().getValue();
            String time=(String)i.next().getValue();
            paytmAmountList.add(amount);
            paytmTimeList.add(time);
        }
    }
    public void onClickBackItem(View view) {
        onBackPressed();
    }

    private void LoadInterstitialAd() {
        // The interstitial is shown as soon as it loads; the other callbacks do nothing.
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

        // Must run after setContentView, since it adds the banner to the R.id.adView container.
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
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override
    public void onBackPressed() {
        // Back always returns to Home and finishes this screen.
        Intent intent = new Intent(getApplicationContext(),Home.class);
        startActivity(intent);
        finish();
    }
}
