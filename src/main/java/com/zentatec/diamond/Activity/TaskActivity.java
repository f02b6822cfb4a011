/*
 * Lists tasks whose count comes from Firebase at task/taskcount/count. A root-level value listener
 * rebuilds the RecyclerView on each database change, making placeholder labels "Test0" up to
 * "Test(n-1)" for TaskAdapter. A spinner covers the list for a fixed 3000 ms, and a banner ad
 * loads into the layout. The listener is kept in a field so onDestroy can detach it.
 */
package com.zentatec.diamond.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxAdView;
import com.zentatec.diamond.Adapter.TaskAdapter;
import com.zentatec.diamond.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskActivity extends AppCompatActivity  {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;
    Integer num;
    DatabaseReference databaseReference;
    Integer num1;

    MaxAdView adView;

    SpinKitView spinKitView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        //fetch number of task from firebase
        recyclerView = findViewById(R.id.recycler_view);
        // The spinner and the list swap visibility after 3000 ms, whether or not data has arrived.
        spinKitView=findViewById(R.id.spin_kit);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                spinKitView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }, 3000);


        LoadBannerAd();

        // onCreate continues after finish(), so the listener below is still attached.
        if(!isNetworkAvailable()){
            Intent intent = new Intent(this,NoInternet.class);
            startActivity(intent);
            finish();
        }

        databaseReference = FirebaseDatabase.getInstance().getReference();
        //***Number of task coming from firebase*********************
        databaseReference.addValueEventListener(postListener);
        num=5;
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Initialised as a field, so it already exists when onCreate attaches it and when onDestroy
     * removes it.
     */
    ValueEventListener postListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Log.e("Response",""+dataSnapshot.toString());
            try{
                // The node must be a map. A missing node gives null, and the get below then throws
                // into the catch.
                HashMap<String,String> taskCount = (HashMap<String, String>) dataSnapshot.child("task").child("taskcount").getValue();

                // count must be stored as a string. For example, "4" gives rows Test0 to Test3,
                // while a numeric value fails the cast and is caught.
                num1= Integer.valueOf(taskCount.get("count"));
                // A fresh layout manager and adapter are built on every snapshot, so the list is
                // rebuilt from scratch each time.
                layoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(layoutManager);
                List<String> arrayList = new ArrayList<>();
                for (int i = 0; i < num1; i++) {
                    arrayList.add("Test" + i);
                }
                mAdapter = new TaskAdapter(arrayList);
                recyclerView.setAdapter(mAdapter);
            }catch (Exception e){e.printStackTrace();}

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Shows the database error message; the list keeps whatever the last successful
            // snapshot produced.
            Toast.makeText(TaskActivity.this,"Error"+databaseError.getMessage(),Toast.LENGTH_SHORT).show();
        }
    };

    private void LoadBannerAd() {
        // Requires setContentView to have run first, so the R.id.adView container can be found.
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
        // Detaches the root listener so later changes stop rebuilding this activity's
        // RecyclerView.
        databaseReference.removeEventListener(postListener);
        super.onDestroy();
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
        // Back always opens Home and finishes this screen.
        Intent intent = new Intent(getApplicationContext(),Home.class);
        startActivity(intent);
        finish();
    }
}
