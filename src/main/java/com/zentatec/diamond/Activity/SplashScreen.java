/*
 * Acts as the launch screen. It goes full screen, shows a chasing-dots progress indicator and,
 * when offline, only shows a toast. After 3000 ms it picks the next screen: onBoarding when no
 * user is signed in, GetKycNumber when the stored device ID differs from the current ANDROID_ID,
 * and Home when they match. The splash screen always finishes after starting the next one.
 */
package com.zentatec.diamond.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zentatec.diamond.R;
import com.zentatec.diamond.db_helper.DB_Helper;
import com.github.ybq.android.spinkit.style.ChasingDots;
import com.google.firebase.auth.FirebaseAuth;

public class SplashScreen extends AppCompatActivity {
    FirebaseAuth mAuth;
    DB_Helper helper;
    String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        // requestWindowFeature must be called before setContentView, or it has no effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        helper = new DB_Helper(this);
        mAuth = FirebaseAuth.getInstance();

        ProgressBar progressBar = findViewById(R.id.spin_kit);
        progressBar.setIndeterminateDrawable(new ChasingDots());

        // Settings.Secure.ANDROID_ID is the device identifier compared with the value DB_Helper
        // has stored.
        deviceId= Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);


        //check internet connection
        if (!isNetworkAvailable()) {
           // Offline is only reported here; navigation still happens after the delay.
           Toast.makeText(this,"Connect to internet and try again!",Toast.LENGTH_SHORT).show();
        }


        new Handler().postDelayed(() -> {

            // The auth state is read when the delay ends, not when onCreate runs.
            if (mAuth.getCurrentUser() != null) {
                checkDeviceAccount();

            } else {
                Intent intent = new Intent(getApplicationContext(), onBoarding.class);
                startActivity(intent);
                finish();
            }

        }, 3000);
    }

    private void checkDeviceAccount()
    {
        // savedDeviceId must not be null, because equals is called on it.
        String savedDeviceId=helper.getDeviceId();
        System.out.println(savedDeviceId);
        // Any mismatch, such as a saved ID from another device, sends the user to GetKycNumber
        // instead of Home.
        if(!savedDeviceId.equals(deviceId))
        {
            Intent intent=new Intent(getApplicationContext(), GetKycNumber.class);
            startActivity(intent);
            finish();
        }else {
            Intent intent = new Intent(getApplicationContext(), Home.class);
            startActivity(intent);
            finish();
        }
    }
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
