package com.zentatec.diamond.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zentatec.diamond.R;
import com.zentatec.diamond.db_helper.DB_Helper;
import com.zentatec.diamond.db_helper.DB_Helper_Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an interstitial for one task and counts a view, click or download toward it; once every
 * server target is met, the task's points are added to the local balance once per activity
 * instance.
 */
public class AdActivity extends AppCompatActivity {

    FloatingActionButton fab;
    MaxAdView adView;
    DatabaseReference mDatabase;
    DB_Helper_Task helper_task;
    int taskNumber, taskPoints, points, pos;
    Integer T_imp, T_dnld, T_clk, C_dnld, C_clk, C_imp;
    Integer remainingPres, remainingDnld, remainingView;
    Integer completedPres, completedDnld, completedView;
    FirebaseAuth mAuth;

    private long openTime;
    private long currentTime;
    int showComplete = 1;

    // -1 until a tap saves the count, so closing without a tap never looks like one new install.
    int currentAppCount = -1;
    int newAppCount = 0;
    Handler handler = new Handler();
    int show = 1;

    int isPointsUpdated = 1;
    DB_Helper dbHelper;
    String myReferCode;
    private int wasItClick = 0;
    ValueEventListener taskListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        dbHelper = new DB_Helper(this);

        mAuth = FirebaseAuth.getInstance();

        // load ad now
        LoadInterstitialAd();


        // find views now
        fab = findViewById(R.id.fab_ad);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        helper_task = new DB_Helper_Task(this);
        // The last six characters of the user id are the refer code and the key under "users";
        // this needs a signed-in user whose id has at least six characters.
        myReferCode = mAuth.getCurrentUser().getUid().substring(mAuth.getCurrentUser().getUid().length()-6);

        // finish() does not end onCreate, so the code below still runs once NoInternet has been
        // started.
        if (!isNetworkAvailable()) {
            Intent i = new Intent(AdActivity.this, NoInternet.class);
            startActivity(i);
            finish();
        }

        // read task info passed from the task list
        try {
            // getInt returns 0 for a missing key; only a missing extras bundle throws here, which
            // leaves the Integer fields null.
            taskNumber = getIntent().getExtras().getInt("tasknumber");
            remainingView = getIntent().getExtras().getInt("remainView");
            remainingPres = getIntent().getExtras().getInt("remainClk");
            remainingDnld = getIntent().getExtras().getInt("remainDnld");
            completedView = getIntent().getExtras().getInt("viewcount");
            completedPres = getIntent().getExtras().getInt("presscount");
            completedDnld = getIntent().getExtras().getInt("downloadcount");
            // a task with nothing left when opened was paid on an earlier visit
            if (remainingView <= 0 && remainingPres <= 0 && remainingDnld <= 0) isPointsUpdated = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // define variable here
        pos = taskNumber;

        // get last task data
        try {
            String myjsonData = helper_task.readData();
            JSONObject json = new JSONObject(myjsonData);
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
            // This listens at the database root, so any change anywhere re-reads the targets and
            // runs checkIfTaskCompleted again.
            taskListener = ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    try {
                        // total user point as local
                        points = Integer.parseInt(dbHelper.getBalance());
                        // task points from firebase
                        taskPoints = Integer.parseInt(snapshot.child("values").child("taskpoints").getValue().toString());

                        // get total count server here
                        T_imp = Integer.valueOf(snapshot.child("task").child("taskdetails").child("task" + taskNumber).child("impression").getValue().toString());
                        T_clk = Integer.valueOf(snapshot.child("task").child("taskdetails").child("task" + taskNumber).child("click").getValue().toString());
                        T_dnld = Integer.valueOf(snapshot.child("task").child("taskdetails").child("task" + taskNumber).child("download").getValue().toString());

                        // local copy task count completed here
                        C_clk = Integer.parseInt(json.getJSONObject(pos + "").getString("click"));
                        C_dnld = Integer.parseInt(json.getJSONObject(pos + "").getString("download"));
                        C_imp = Integer.parseInt(json.getJSONObject(pos + "").getString("impression"));

                        // debug output of the counts
                        System.out.println(C_clk);
                        System.out.println(C_dnld);
                        System.out.println(C_clk);

                        System.out.println(points);
                        System.out.println(taskPoints);

                        // check its task completed or not
                        checkIfTaskCompleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

        } catch (JSONException e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    /**
     * Adds one to the stored impression count, e.g. 4 becomes 5, then rechecks completion.
     */
    private void updateView() throws JSONException {
        String myjsonData = helper_task.readData();
        JSONObject json = new JSONObject(myjsonData);
        // local copy task count completed here
        String impre = json.getJSONObject(pos + "").getString("impression");

        int res = Integer.parseInt(impre);
        res = res + 1;
        helper_task.updateJsonData(taskNumber, "impression", res);
        checkIfTaskCompleted();

    }

    /**
     * The click count written is completedPres + 1 from the intent, not the stored count, so
     * repeated calls in one visit write the same number.
     */
    private void updatePress() throws JSONException {
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("users").child(myReferCode).child("completedtaskinfo").child("task"+(taskNumber));
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("click", completedPres+1+"");

        helper_task.updateJsonData(taskNumber, "click", (completedPres+1));
        checkIfTaskCompleted();

    }

    /**
     * The stored download count is completedDnld + 1 from the intent, as with clicks.
     */
    private void updateDownload() throws JSONException {
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("users").child(myReferCode).child("completedtaskinfo").child("task"+(taskNumber));
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("download", completedDnld+"1");

        helper_task.updateJsonData(taskNumber, "download", (completedDnld+1));
        checkIfTaskCompleted();

    }

    public void onClickBackItem(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(AdActivity.this, TaskView.class);
        // TaskView gets the zero-based position as a string, e.g. "2" for task 3.
        intent.putExtra("position", String.valueOf((taskNumber - 1))); // it passing the value to TaskView
        show = 0;
        startActivity(intent);
        finish();
    }


    /**
     * Waits for the targets loaded by the database listener. Counts may exceed their targets; all
     * three must be reached. The first completed check awards points and later ones show "Task not
     * Completed!!!".
     */
    private void checkIfTaskCompleted() throws JSONException {
        if (T_imp == null || T_clk == null || T_dnld == null) return;

        String myjsonData = helper_task.readData();
        JSONObject json = new JSONObject(myjsonData);

        C_clk = Integer.parseInt(json.getJSONObject(pos + "").getString("click"));
        C_dnld = Integer.parseInt(json.getJSONObject(pos + "").getString("download"));
        C_imp = Integer.parseInt(json.getJSONObject(pos + "").getString("impression"));

        if ((T_imp <= C_imp) && (T_clk <= C_clk) && (T_dnld <= C_dnld)) {

            if (showComplete == 1) {
                showComplete = 0;
                Toast.makeText(this, "Task Completed!!!", Toast.LENGTH_SHORT).show();
                updatePointsForTask();
            }else{
                Toast.makeText(this, "Task not Completed!!!", Toast.LENGTH_SHORT).show();
            }

        }

    }


    private void LoadInterstitialAd() {
        MaxInterstitialAd interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);

        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (!isNetworkAvailable()) {
                    Intent i = new Intent(AdActivity.this, NoInternet.class);
                    startActivity(i);
                    finish();
                }
                // The connectivity check above does not stop the ad from being shown when it is
                // ready.
                if (interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }
                // openTime marks when the ad was shown; onAdHidden measures the stay from it.
                openTime = System.currentTimeMillis();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Interstitial ad failed to load
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Interstitial ad failed to display.
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                // The count of non-system apps is saved at click time so onAdHidden can detect one
                // new install.
                if(remainingDnld>0){
                    // remember installed app count to detect a download later
                    currentAppCount = getAppCount();
                }
                if (remainingPres > 0) {
                    // declare that it was clicked here
                    wasItClick = 1;

                    // The toast says 30 s, the "Go back" toast fires after 20.5 s, and the click
                    // credit needs 20 s.
                    Toast.makeText(AdActivity.this, "Wait for 30 seconds!!!", Toast.LENGTH_SHORT).show();
                    // start counting in window
                    openTime = System.currentTimeMillis();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Toast.makeText(AdActivity.this, "Go back now!!!", Toast.LENGTH_SHORT).show();
                        }
                    }, (20000 + 500));


                } else {
                    Toast.makeText(AdActivity.this, "Wait for 7 seconds!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Interstitial ad is hidden.

                currentTime = System.currentTimeMillis();

                // A click earns credit only after at least 20000 ms between click and hide, and it
                // also adds a view. Without a click, a view counts when time has passed and views
                // remain.
                if(wasItClick==1 && (currentTime - openTime) >= 20000){
                    System.out.println("not click");
                    try {

                        updateView();
                        updatePress();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(wasItClick!=1){
                    if(currentTime > openTime){
                        System.out.println("not click");
                        if(remainingView > 0){
                            try {
                                updateView();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }

                try {
                    newAppCount = getAppCount();
                    // Only exactly one more user-installed app than at click time counts as a
                    // download, e.g. 41 then 42; two installs, or an install plus an uninstall, do
                    // not match.
                    if (currentAppCount + 1 == newAppCount) {
                        Toast.makeText(AdActivity.this, "Download completed!!!", Toast.LENGTH_SHORT).show();

                        // remainingDnld is null when the intent carried no extras.
                        if (remainingDnld == null) {
                            remainingDnld = 0;
                        }

                        if (remainingDnld > 0) {

                            try {

                                updateDownload();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }



            }
        });
        interstitialAd.loadAd();


        adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", this);

        LinearLayout linearLayout = findViewById(R.id.adView);
        linearLayout.addView(adView);
        adView.loadAd();


    }


    /**
     * isPointsUpdated allows a single award per activity instance, none when the task was already
     * complete on opening; points is the balance read by the listener, e.g. 150 + 20 taskpoints
     * stores "170".
     */
    private void updatePointsForTask() {

        if (isPointsUpdated == 1) {

            int totalPoints = points + taskPoints;

            // local database
            dbHelper.setBalance(String.valueOf(totalPoints));
            Toast.makeText(this, "Points Added", Toast.LENGTH_SHORT).show();

            isPointsUpdated = 0;
        }

    }

    @Override
    protected void onDestroy() {
        // A closed screen's listener would award the task's points again on a later change.
        if (taskListener != null) {
            mDatabase.removeEventListener(taskListener);
        }
        super.onDestroy();
    }

    /**
     * Counts apps without FLAG_SYSTEM; on newer Android, package visibility rules can limit what
     * getInstalledApplications returns.
     */
    public int getAppCount() {
        int count = 0;
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) count++;
        }
        return count;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
