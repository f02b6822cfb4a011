/*
 * Collects a KYC number and an optional refer code from the signed-in user, then seeds that user's
 * starting record in local helper files and in Firebase Realtime Database before opening Home. On
 * submit, the code checks connectivity and either calls updateDb(0) directly or first reads the
 * whole "users" node to confirm the refer code is an existing child key, calling updateDb(1) only
 * on a match. updateDb writes a date, a zero balance and ten zeroed task counters under the user's
 * own six-character code, maps the device id to the email, and mirrors the counters as JSON into a
 * local file. On the referral path, a one-shot read of the database root also credits the
 * referrer, and the referred field guards that credit. Ads start loading with the activity, and
 * the banner is destroyed with it.
 */
package com.zentatec.diamond.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.zentatec.diamond.db_helper.DB_Helper;
import com.zentatec.diamond.db_helper.DB_Helper_Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class GetKycNumber extends AppCompatActivity {

    /**
     * kyc_refer holds another user's refer code, which updateDb also uses directly as that user's
     * key under "users".
     */
    EditText kyc_number, kyc_refer;
    TextView ProfEmail;
    CircleImageView ProfImg;
    Button submitBtn;
    FirebaseAuth mAuth;
    DatabaseReference mDatabase;
    /**
     * Key of this user's own node under "users"; every write in updateDb that seeds tasks, date
     * and balance targets it.
     */
    String myReferCode;
    /**
     * ANDROID_ID of the device, read once in onCreate and written as a key under "deviceid" whose
     * value is the user's email.
     */
    String deviceId;
    /**
     * points and referPoint are only assigned inside the referral read callback; until then both
     * stay 0, which is what the no-referral branch passes to setBalance.
     */
    int points = 0;
    int referPoint = 0; // Referral points
    /**
     * Set to 1 once the referrer has been credited, so a second read callback on this instance,
     * for example after a repeated submit, does not credit again.
     */
    int referred = 0;

    /**
     * Kept in a field only so onDestroy can destroy the banner.
     */
    MaxAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_kyc_number);
        mAuth = FirebaseAuth.getInstance();
        // LoadInterstitialAd looks up R.id.adView, so it must run after setContentView.
        LoadInterstitialAd();

        ProfEmail = findViewById(R.id.kyc_email);
        kyc_number = findViewById(R.id.kyc_number);
        kyc_refer = findViewById(R.id.kyc_refercode);
        ProfImg = findViewById(R.id.kyc_image);
        submitBtn = findViewById(R.id.submitBtn);
        deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        mDatabase = FirebaseDatabase.getInstance().getReference();

        // finish() only schedules closing, so the rest of onCreate still runs even when NoInternet
        // has been started.
        if (!isNetworkAvailable()) {
            startActivity(new Intent(this, NoInternet.class));
            finish();
        }

        // getCurrentUser() is dereferenced without a check here and below, so the screen requires
        // a signed-in user.
        ProfEmail.setText(mAuth.getCurrentUser().getEmail());

        Uri photoUri = mAuth.getCurrentUser().getPhotoUrl();
        // Image loading errors are caught and printed so a bad photo URI does not stop setup; the
        // user drawable is shown while loading.
        try {
            Picasso.get().load(photoUri).placeholder(R.drawable.user).into(ProfImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The user's own refer code is the last six characters of the uid
        myReferCode = mAuth.getCurrentUser().getUid().substring(mAuth.getCurrentUser().getUid().length() - 6);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty KYC number only shows an inline error and writes nothing; the refer
                // code field may stay empty.
                if (kyc_number.getText().toString().equals("")) {
                    kyc_number.setError("Please enter Paytm KYC number");
                } else {

                    // Connectivity is checked again at click time because it may have changed
                    // since onCreate.
                    if (!isNetworkAvailable()) {
                        Intent intent = new Intent(GetKycNumber.this, NoInternet.class);
                        startActivity(intent);
                        finish();
                        return;
                    }

                    // Only an exactly empty field skips referral; any other text, even spaces,
                    // goes through the asynchronous check, and updateDb(1) then runs from its
                    // callback.
                    if (kyc_refer.getText().toString().equals("")) {
                        updateDb(0);
                    } else {
                        checkIfReferCodeIsCorrectOrNot();
                    }
                }
            }
        });

    }


    /**
     * Reads the entire "users" node once and accepts the code if the trimmed text is a direct
     * child key; a wrong code or a cancelled read only shows a toast, leaving the user here to
     * retry with nothing written.
     */
    private void checkIfReferCodeIsCorrectOrNot() {

        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();


        databaseReference.child("users").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Trimming lets " ab12cd " match the key "ab12cd".
                if (snapshot.hasChild(kyc_refer.getText().toString().trim())) {
                    Toast.makeText(GetKycNumber.this, "Refer code is Correct", Toast.LENGTH_SHORT).show();
                    int referFlag = 1;

                    updateDb(referFlag);


                } else {
                    Toast.makeText(GetKycNumber.this, "Refer code is wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(GetKycNumber.this, "Try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * referFlag 1 is the referral path and 0 is the no-referral path; any other value does
     * nothing. Both branches seed the same local and Firebase data. They differ in the referrer
     * credit, in whether the refer code is trimmed, in the order of writes, and in the referid
     * extra passed to Home.
     */
    private void updateDb(int referFlag) {

        if (referFlag == 1) {

            Calendar newDate = Calendar.getInstance();
            // Day, month and four-digit year with no separators; a fixed English locale keeps the
            // digits the same whatever the device locale is.
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", java.util.Locale.ENGLISH);
            String currentDateandTime = dateFormat.format(newDate.getTime());


            FirebaseDatabase database = FirebaseDatabase.getInstance();
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

            DB_Helper db_helper = new DB_Helper(this);

            // The refer code is passed trimmed here, while the no-referral branch passes the raw
            // field text.
            String data = db_helper.getDataInFormat("0", currentDateandTime, user.getEmail(), user.getDisplayName(), kyc_refer.getText().toString().trim(), myReferCode, kyc_number.getText().toString(), "0", this.deviceId);

            System.out.println(data);
            // The local record is written synchronously, before the referral read below returns.
            db_helper.writeToFile(data);


            // Reads the whole database root once because it needs both values/referpoints and
            // users/<refer code>/balance.
            FirebaseDatabase.getInstance().getReference().addListenerForSingleValueEvent(new ValueEventListener() {



                @Override
                public void onDataChange(DataSnapshot snapshot) {

                    // Balances and referpoints are stored as strings. A missing node makes
                    // getValue() null and toString() throw, and a non-numeric string makes valueOf
                    // throw; either way the catch only prints, so neither the referrer nor the
                    // local balance is updated.
                    try {

                        if (referred == 0) {

                            referPoint = Integer.valueOf(snapshot.child("values").child("referpoints").getValue().toString());
                            points = Integer.valueOf(snapshot.child("users").child(kyc_refer.getText().toString().trim()).child("balance").getValue().toString());
                            // Example: referpoints "50" and a referrer balance of "120" give
                            // referrerBalance 170, written back as "170", while the new user's
                            // local balance is set to 50.
                            int referrerBalance = points + referPoint;
                            db_helper.setBalance(referPoint);
                            // the referrer's balance gets the referral points too
                            Map<String, Object> referrer_value = new HashMap<String, Object>();
                            referrer_value.put("balance", String.valueOf(referrerBalance));
                            // updateChildren merges, so only the referrer's balance child changes
                            // and its other children stay.
                            database.getReference("users").child(kyc_refer.getText().toString().trim()).updateChildren(referrer_value);
                            referred = 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    // A cancelled read is only printed, so no credit is made and nothing is
                    // retried.
                    System.out.println(error.getMessage());
                }
            });


            // device id
            DatabaseReference deviceId_db = database.getReference("deviceid");

            // Merged into "deviceid" with updateChildren, so entries for other devices are left in
            // place.
            Map<String, Object> deviceId_value = new HashMap<String, Object>();
            deviceId_value.put(deviceId, mAuth.getCurrentUser().getEmail());

            //Task 1
            DatabaseReference completedTask1 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task1");
            // Each task gets click, impression and download counters as the string "0"; the same
            // map is written to Firebase and serialized into the local JSON below.
            Map<String, Object> value1 = new HashMap<>();
            value1.put("click", "0");
            value1.put("impression", "0");
            value1.put("download", "0");

            //Task 2
            DatabaseReference completedTask2 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task2");
            Map<String, Object> value2 = new HashMap<>();
            value2.put("click", "0");
            value2.put("impression", "0");
            value2.put("download", "0");

            //Task 3
            DatabaseReference completedTask3 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task3");
            Map<String, Object> value3 = new HashMap<>();
            value3.put("click", "0");
            value3.put("impression", "0");
            value3.put("download", "0");

            //Task 4
            DatabaseReference completedTask4 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task4");
            Map<String, Object> value4 = new HashMap<>();
            value4.put("click", "0");
            value4.put("impression", "0");
            value4.put("download", "0");

            //Task 5
            DatabaseReference completedTask5 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task5");
            Map<String, Object> value5 = new HashMap<>();
            value5.put("click", "0");
            value5.put("impression", "0");
            value5.put("download", "0");

            //Task 6
            DatabaseReference completedTask6 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task6");
            Map<String, Object> value6 = new HashMap<>();
            value6.put("click", "0");
            value6.put("impression", "0");
            value6.put("download", "0");

            //Task 7
            DatabaseReference completedTask7 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task7");
            Map<String, Object> value7 = new HashMap<>();
            value7.put("click", "0");
            value7.put("impression", "0");
            value7.put("download", "0");

            //Task 8
            DatabaseReference completedTask8 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task8");
            Map<String, Object> value8 = new HashMap<>();
            value8.put("click", "0");
            value8.put("impression", "0");
            value8.put("download", "0");

            //Task 9
            DatabaseReference completedTask9 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task9");
            Map<String, Object> value9 = new HashMap<>();
            value9.put("click", "0");
            value9.put("impression", "0");
            value9.put("download", "0");

            //Task 10
            DatabaseReference completedTask10 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task10");
            Map<String, Object> value10 = new HashMap<>();
            value10.put("click", "0");
            value10.put("impression", "0");
            value10.put("download", "0");

            // Updating the value
            deviceId_db.updateChildren(deviceId_value);
            // Merged rather than set, so existing children of the user's node, such as referlist,
            // survive while date and balance are reset.
            Map<String, Object> user_value = new HashMap<String, Object>();
            user_value.put("date", currentDateandTime);
            user_value.put("balance", "0");
            // These writes have no completion listeners; the activity finishes right after, so
            // their results are never observed here.
            database.getReference("users").child(myReferCode).updateChildren(user_value);
            completedTask1.updateChildren(value1);
            completedTask2.updateChildren(value2);
            completedTask3.updateChildren(value3);
            completedTask4.updateChildren(value4);
            completedTask5.updateChildren(value5);
            completedTask6.updateChildren(value6);
            completedTask7.updateChildren(value7);
            completedTask8.updateChildren(value8);
            completedTask9.updateChildren(value9);
            completedTask10.updateChildren(value10);

            // Local keys are "1" to "10" while Firebase uses "task1" to "task10"; Gson writes them
            // in HashMap iteration order, not numeric order.
            Map<String, Object> outer_data = new HashMap<String, Object>();

            outer_data.put("1", value1);
            outer_data.put("2", value2);
            outer_data.put("3", value3);
            outer_data.put("4", value4);
            outer_data.put("5", value5);
            outer_data.put("6", value6);
            outer_data.put("7", value7);
            outer_data.put("8", value8);
            outer_data.put("9", value9);
            outer_data.put("10", value10);

            Gson outer_gson = new Gson();
            String json = outer_gson.toJson(outer_data);

            DB_Helper_Task db_helper_task = new DB_Helper_Task(this);
            // The JSON is written to the task file through DB_Helper_Task.
            db_helper_task.writeToFile(json);

            System.out.println(json);

            // Starts Home right after the referral read is registered, so the credit callback may
            // run after finish(); it reads only the refer field and database values, not later UI
            // state.
            startActivity(new Intent(GetKycNumber.this, Home.class).putExtra("referid", kyc_refer.getText().toString()).putExtra("show", 1));
            finish();

        } else if (referFlag == 0) {

            Calendar newDate = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", java.util.Locale.ENGLISH);
            String currentDateandTime = dateFormat.format(newDate.getTime());


            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference users = database.getReference("users").child(myReferCode);

            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

            DB_Helper db_helper = new DB_Helper(this);
            // Because of that condition, the raw refer text passed here is always the empty
            // string.
            String data = db_helper.getDataInFormat("0", currentDateandTime, user.getEmail(), user.getDisplayName(), kyc_refer.getText().toString(), myReferCode, kyc_number.getText().toString(), "0", this.deviceId);
            db_helper.writeToFile(data);
            // Normally 0 + 0, since no referral read has run on this path.
            db_helper.setBalance(points + referPoint);

            // device id
            DatabaseReference deviceId_db = database.getReference("deviceid");

            Map<String, Object> deviceId_value = new HashMap<String, Object>();
            deviceId_value.put(deviceId, mAuth.getCurrentUser().getEmail());

            //Task 1
            DatabaseReference completedTask1 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task1");
            Map<String, Object> value1 = new HashMap<>();
            value1.put("click", "0");
            value1.put("impression", "0");
            value1.put("download", "0");

            //Task 2
            DatabaseReference completedTask2 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task2");
            Map<String, Object> value2 = new HashMap<>();
            value2.put("click", "0");
            value2.put("impression", "0");
            value2.put("download", "0");

            //Task 3
            DatabaseReference completedTask3 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task3");
            Map<String, Object> value3 = new HashMap<>();
            value3.put("click", "0");
            value3.put("impression", "0");
            value3.put("download", "0");

            //Task 4
            DatabaseReference completedTask4 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task4");
            Map<String, Object> value4 = new HashMap<>();
            value4.put("click", "0");
            value4.put("impression", "0");
            value4.put("download", "0");

            //Task 5
            DatabaseReference completedTask5 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task5");
            Map<String, Object> value5 = new HashMap<>();
            value5.put("click", "0");
            value5.put("impression", "0");
            value5.put("download", "0");

            //Task 6
            DatabaseReference completedTask6 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task6");
            Map<String, Object> value6 = new HashMap<>();
            value6.put("click", "0");
            value6.put("impression", "0");
            value6.put("download", "0");

            //Task 7
            DatabaseReference completedTask7 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task7");
            Map<String, Object> value7 = new HashMap<>();
            value7.put("click", "0");
            value7.put("impression", "0");
            value7.put("download", "0");

            //Task 8
            DatabaseReference completedTask8 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task8");
            Map<String, Object> value8 = new HashMap<>();
            value8.put("click", "0");
            value8.put("impression", "0");
            value8.put("download", "0");

            //Task 9
            DatabaseReference completedTask9 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task9");
            Map<String, Object> value9 = new HashMap<>();
            value9.put("click", "0");
            value9.put("impression", "0");
            value9.put("download", "0");

            //Task 10
            DatabaseReference completedTask10 = database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task10");
            Map<String, Object> value10 = new HashMap<>();
            value10.put("click", "0");
            value10.put("impression", "0");
            value10.put("download", "0");

            // Here the local task JSON is written before the Firebase updates; no step below
            // depends on that order.
            Map<String, Object> outer_data = new HashMap<String, Object>();

            outer_data.put("1", value1);
            outer_data.put("2", value2);
            outer_data.put("3", value3);
            outer_data.put("4", value4);
            outer_data.put("5", value5);
            outer_data.put("6", value6);
            outer_data.put("7", value7);
            outer_data.put("8", value8);
            outer_data.put("9", value9);
            outer_data.put("10", value10);

            Gson outer_gson = new Gson();
            String json = outer_gson.toJson(outer_data);

            DB_Helper_Task db_helper_task = new DB_Helper_Task(this);
            db_helper_task.writeToFile(json);

            System.out.println(json);

            Map<String, Object> user_value = new HashMap<String, Object>();
            user_value.put("date", currentDateandTime);
            user_value.put("balance", "0");
            users.updateChildren(user_value);
            completedTask1.updateChildren(value1);
            completedTask2.updateChildren(value2);
            completedTask3.updateChildren(value3);
            completedTask4.updateChildren(value4);
            completedTask5.updateChildren(value5);
            completedTask6.updateChildren(value6);
            completedTask7.updateChildren(value7);
            completedTask8.updateChildren(value8);
            completedTask9.updateChildren(value9);
            completedTask10.updateChildren(value10);
            deviceId_db.updateChildren(deviceId_value);
            // referid is empty on this path, and show is 1 as on the referral path.
            startActivity(new Intent(GetKycNumber.this, Home.class).putExtra("referid", "").putExtra("show", 1));
            finish();
        }

    }

    /**
     * Public with a single View parameter, the signature android:onClick requires; it delegates to
     * the default back handling.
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
        } else return activeNetworkInfo.isConnected();
    }

    /**
     * Starts loading an interstitial that is shown as soon as it loads, and adds a banner to the
     * R.id.adView container. The other interstitial callbacks are empty, so a load or display
     * failure passes silently.
     */
    private void LoadInterstitialAd() {
        MaxInterstitialAd interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", GetKycNumber.this);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // Showing in onAdLoaded means the interstitial may appear at any moment after
                // onCreate, including mid-input.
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

        // Only the banner is kept in a field; the interstitial lives in this local and its
        // listener.
        adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", GetKycNumber.this);

        LinearLayout bannerLayout = findViewById(R.id.adView);
        bannerLayout.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The null check covers onDestroy running before LoadInterstitialAd has assigned adView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
