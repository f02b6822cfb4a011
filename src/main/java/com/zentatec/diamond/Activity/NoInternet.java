/*
 * Offline screen that Home and Invite open when no network is connected. Its retry button starts
 * Home only when a connection is reported; otherwise it shows a toast and stays open.
 */
package com.zentatec.diamond.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zentatec.diamond.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class NoInternet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);

        FloatingActionButton retryFAB = findViewById(R.id.retryFAB);

        retryFAB.setOnClickListener(v -> {
            if (isNetworkAvailable()) {
                // Home runs its own network check again, so a connection lost again brings the
                // user back here.
                startActivity(new Intent(this,Home.class));
                finish();
            } else {
                Toast.makeText(NoInternet.this, "Please connect to internet and try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The same test as in Home and Invite: there is an active network and it reports itself
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
