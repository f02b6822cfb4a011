/*
 * Shows the names of users referred by the signed-in user and keeps the list live by listening to
 * users/<own refer code>/referlist. Each referlist child holds one or more names.
 * appendReferalName keeps groupList and groupKeys as parallel lists, and each add or change
 * rebuilds the adapter over the whole list. The listener is attached in onCreate and detached in
 * onDestroy, and back always returns to Home.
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
import com.zentatec.diamond.Adapter.GroupAdapter;
import com.zentatec.diamond.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Group extends AppCompatActivity {

    RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    FirebaseAuth mAuth;
    DatabaseReference root;

    /**
     * Names shown in the list; the same list object is handed to every new GroupAdapter and always
     * has the same size as groupKeys.
     */
    List<String> groupList = new ArrayList<>();
    // the key of the refer list child each name in groupList came from
    List<String> groupKeys = new ArrayList<>();
    /**
     * Kept so onDestroy can detach exactly this listener from root.
     */
    ChildEventListener groupListener;
    /**
     * The last six characters of the uid, used as this user's key under "users".
     */
    String myReferCode;

    MaxAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);

        mAuth = FirebaseAuth.getInstance();
        LoadInterstitialAd();
        myReferCode = mAuth.getCurrentUser().getUid().substring(mAuth.getCurrentUser().getUid().length() - 6);

        recyclerView = findViewById(R.id.recycler_view_group);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        // finish() does not end onCreate, so the database listener below is still attached.
        if (!isNetworkAvailable()) {
            startActivity(new Intent(this, NoInternet.class));
            finish();
        }

        root = FirebaseDatabase.getInstance().getReference().child("users").child(myReferCode).child("referlist");

        // addChildEventListener returns the listener it registers, which is stored for removal.
        groupListener = root.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                appendReferalName(snapshot);

                mAdapter = new GroupAdapter(groupList);
                recyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                // A changed child's old names are replaced in place by its current ones.
                appendReferalName(snapshot);

                mAdapter = new GroupAdapter(groupList);
                recyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Example: keys [A,A,B] and names [x,y,z], with A changed to the single name p. at = 0, two
     * removals leave [z] and [B], and inserting gives names [p,z] and keys [A,B]. A new key is
     * appended at the end. Each grandchild value must be a String or the cast throws.
     */
    private void appendReferalName(DataSnapshot snapshot) {
        Iterator<DataSnapshot> i = snapshot.getChildren().iterator();
        // a changed child's names take the place of the ones it listed before
        int at = groupKeys.indexOf(snapshot.getKey());
        if (at < 0) at = groupList.size();
        while (groupKeys.remove(snapshot.getKey())) groupList.remove(at);

        while (i.hasNext()) {
            String name = (String) i.next().getValue();
            groupList.add(at, name);
            // Incrementing at keeps the names in the order the children iterate.
            groupKeys.add(at++, snapshot.getKey());
        }
    }

    /**
     * Goes through the overridden onBackPressed, so it also opens Home.
     */
    public void onClickBackItem(View v) {
        onBackPressed();
    }

    /**
     * Returns false when there is no active network, otherwise whether that network reports being
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return false;

        }
        return activeNetworkInfo.isConnected();
    }


    @Override
    public void onBackPressed() {
        // Home is started explicitly and this screen finished, rather than returning to whatever
        // screen was below.
        startActivity(new Intent(getApplicationContext(), Home.class));
        finish();
    }

    /**
     * Starts loading an interstitial shown as soon as it loads and a banner placed in the
     * R.id.adView container; failures in the empty callbacks pass silently.
     */
    private void LoadInterstitialAd(){
        MaxInterstitialAd interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", Group.this);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                interstitialAd.showAd();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

            }
        });

        interstitialAd.loadAd();

        // Only the banner is kept in a field, so onDestroy can destroy it.
        adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", Group.this);

        LinearLayout bannerLayout = findViewById(R.id.adView);
        bannerLayout.addView(adView);
        adView.loadAd();

    }


    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Detaching stops callbacks from replacing the adapter on a destroyed activity's
        // RecyclerView.
        root.removeEventListener(groupListener);
        super.onDestroy();
    }

}
