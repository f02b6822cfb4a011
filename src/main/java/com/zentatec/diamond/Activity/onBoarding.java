/*
 * Signs a user in with Google and ties each device to a single account. The sign-in button checks
 * connectivity, then launches the Google sign-in intent. onActivityResult exchanges the returned
 * account's ID token for a Firebase credential. After Firebase sign-in succeeds,
 * checkDeviceAccount looks this device's ANDROID_ID up under the deviceid node and chooses KYC
 * entry, Home or sign-out. The second button opens LoginActivity without any checks.
 */
package com.zentatec.diamond.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zentatec.diamond.LoginActivity;
import com.zentatec.diamond.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class onBoarding extends AppCompatActivity {

    private static final String TAG = "onBoarding Activity";
    /**
     * Request code that lets onActivityResult pick out the Google sign-in result.
     */
    private static final int RC_SIGN_IN = 9001;

    GoogleSignInClient mGoogleSignInClient;
    FirebaseAuth mAuth;
    String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        // ANDROID_ID is the key under the deviceid node that binds this device to one account
        // email.
        deviceId= Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Requesting an ID token with the web client id is what lets firebaseAuthWithGoogle build
        // a Firebase credential; email is requested as well, and the device check later compares
        // the Firebase user's email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        mAuth = FirebaseAuth.getInstance();

        findViewById(R.id.sign_in_button).setOnClickListener(v -> {
            // Sign-in is not started offline; the user gets a toast and can tap again.
            if (!isNetworkAvailable()){
                Toast.makeText(this, "Connect to internet and try again!", Toast.LENGTH_SHORT).show();
            }else {
                signIn();
            }
        });

        findViewById(R.id.loginBtn).setOnClickListener(v -> {
            // LoginActivity starts without this screen finishing, so back returns here.
            startActivity(new Intent(this, LoginActivity.class));

        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // A cancelled or failed sign-in surfaces as an ApiException from getResult and is
            // caught below.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w(TAG, "Google sign in failed", e);
                Toast.makeText(this, "something went wrong!!!", Toast.LENGTH_SHORT).show();

            }
        }
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        // Only the ID token is used; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, check which account is bound to this device
                            Log.d(TAG, "signInWithCredential:success");
                            checkDeviceAccount();
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Toast.makeText(onBoarding.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    protected void checkDeviceAccount() {
        // Reads the whole deviceid node once. With no entry for this device, the user goes to
        // GetKycNumber. An entry equal to the signed-in email goes to Home. A different stored
        // address signs the user out and keeps them on this screen, so a device stays bound to its
        // first account.
        FirebaseDatabase.getInstance().getReference().child("deviceid").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (!snapshot.hasChild(deviceId)) {
                    Intent intent = new Intent(getApplicationContext(), GetKycNumber.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Relies on the Firebase sign-in just completed, so getCurrentUser is set
                    // here.
                    if (snapshot.child(deviceId).getValue().toString().equals(mAuth.getCurrentUser().getEmail())) {
                        Intent intent = new Intent(getApplicationContext(), Home.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(onBoarding.this, "Another account exist on this device!", Toast.LENGTH_SHORT).show();
                        mAuth.signOut();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A cancelled read leaves the user signed in to Firebase and still on this screen.
                Toast.makeText(onBoarding.this, "Try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network gives null, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
