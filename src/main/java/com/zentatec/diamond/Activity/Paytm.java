/*
 * Handles withdrawal requests. The local balance, KYC number and total withdrawn come from
 * DB_Helper, while the minimum withdrawal comes from Firebase at values/minimumwithdraw. A
 * listener on the database root refreshes the labels and the cached amounts on every change. The
 * transfer button checks the entered amount against those cached values; updateDb then deducts the
 * amount locally, writes a request under paytm/<uid suffix> and appends an entry to
 * DB_Helper_History. The listener is kept in a field so onDestroy can remove it.
 */
package com.zentatec.diamond.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zentatec.diamond.R;
import com.zentatec.diamond.db_helper.DB_Helper;
import com.zentatec.diamond.db_helper.DB_Helper_History;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class Paytm extends AppCompatActivity {

    TextView finalBal;
    Button transferBtn;
    TextView paytmnumber;
    TextView withdraw;
    TextView income;
    TextView minimumWithdaw;
    EditText withdrawAmount;
    DB_Helper dbHelper;
    LinearLayout linearLayout;
    /**
     * incomeAmount, minWithdraw and totalWithdrawn stay null until the first snapshot has been
     * handled successfully.
     */
    Integer incomeAmount;
    Integer minWithdraw;
    Integer totalWithdrawn;
    FirebaseAuth mAuth;
    /**
     * The last six characters of the signed-in user's UID, used as the child key under the paytm
     * node.
     */
    String myReferCode;
    RelativeLayout relativeLayout;
    SpinKitView spinKitView;

    MaxAdView adView;
    ValueEventListener walletListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm);
        dbHelper = new DB_Helper(this);
        LoadInterstitialAd();
        finalBal=findViewById(R.id.tv_finalbalance);
        paytmnumber = findViewById(R.id.tv_paytmnumber);
        withdraw = findViewById(R.id.tv_withdraw);
        income=findViewById(R.id.tv_income);
        minimumWithdaw = findViewById(R.id.tv_minimumWithdrawAmount);
        withdrawAmount = findViewById(R.id.et_withdraw_amount);
        transferBtn = findViewById(R.id.transferBtn);
        relativeLayout = findViewById(R.id.paytmrelative);
        linearLayout = findViewById(R.id.linearpaytm);
        spinKitView=findViewById(R.id.spin_kit_paytm);

        // The spinner is hidden after a fixed 3000 ms, whether or not a snapshot has arrived yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              spinKitView.setVisibility(View.GONE);
              linearLayout.setVisibility(View.VISIBLE);
            }
        }, 3000);



        mAuth=FirebaseAuth.getInstance();
        // Needs a signed-in user, because getCurrentUser() is dereferenced. Example: for the UID
        // "abcdefghij1234" (14 characters), substring(8) gives "ij1234".
        myReferCode=mAuth.getCurrentUser().getUid().substring(mAuth.getCurrentUser().getUid().length()-6);

        if(!isNetworkAvailable()){
            Intent intent = new Intent(this,NoInternet.class);
            startActivity(intent);
            finish();
        }

        transferBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank input only shows a field error; nothing is parsed.
                if(!withdrawAmount.getText().toString().equals("")) 
                {
                    if(!isNetworkAvailable()){
                        Intent intent = new Intent(Paytm.this,NoInternet.class);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    // nothing to check against until the first snapshot brings the minimum
                    if(minWithdraw==null) return;
                    // Integer.parseInt throws on non-digit text or on values outside the int
                    // range.
                    int amount=Integer.parseInt(withdrawAmount.getText().toString()); 
                    // Example with a minimum of 50 and a balance of 120: entering 30 shows the
                    // minimum message, 80 sends the request, and 150 reports insufficient balance.
                    if(amount>=minWithdraw) 
                        {
                            if(amount<=incomeAmount) 
                            {
                                // updateDb parses the field again and relies on incomeAmount and
                                // totalWithdrawn, which the listener set at the same time as
                                // minWithdraw.
                                updateDb();
                                Snackbar.make(relativeLayout,"Transfer request sent!!!",Snackbar.LENGTH_LONG).show();
                            }else{ Snackbar.make(relativeLayout,"You've insufficient balance!!!", Snackbar.LENGTH_LONG).show(); }

                        }else { Snackbar.make(relativeLayout, "Minimum withdraw amount is ₹ " + minWithdraw, Snackbar.LENGTH_LONG).show();}

                }else { withdrawAmount.setError("Please enter Amount!"); }

            }
        });

        // Attached to the root, so a change anywhere in the database re-reads the local values and
        // the remote minimum.
        walletListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange( DataSnapshot dataSnapshot) {

                try {
                    // The balance is read from the local DB_Helper, not from the snapshot.
                    Integer balance =Integer.parseInt(dbHelper.getBalance());
                    paytmnumber.setText(dbHelper.getKycNumber());
                    finalBal.setText(balance.toString());
                    income.setText(balance.toString());
                    withdraw.setText(dbHelper.getTotalWithdrawn());
                    // If values/minimumwithdraw is missing, getValue() returns null and the
                    // exception is caught below.
                    minimumWithdaw.setText("Minimum withdraw amount : ₹ "+dataSnapshot.child("values").child("minimumwithdraw").getValue().toString());
                    // minWithdraw is assigned before incomeAmount; only the int copy of balance
                    // lies between them, so both are set together.
                    minWithdraw =Integer.valueOf(dataSnapshot.child("values").child("minimumwithdraw").getValue().toString());
                    incomeAmount =balance;
                    totalWithdrawn=Integer.valueOf(dbHelper.getTotalWithdrawn());


                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
               
            }
        });
    }
    private void updateDb() {
        Integer amount=Integer.valueOf(withdrawAmount.getText().toString());
        FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
        // Example: with incomeAmount 120, amount 80 and totalWithdrawn 200, the store gets balance
        // "40" and total "280".
        dbHelper.setBalance(String.valueOf(incomeAmount-amount));
        dbHelper.setTotalWithdrawn(String.valueOf(totalWithdrawn+amount));

        // Re-reading from the store keeps the label and the cached fields equal to what was just
        // saved.
        int cashbalance= Integer.parseInt(dbHelper.getBalance());
        income.setText(String.valueOf(cashbalance));
        incomeAmount =cashbalance;
        totalWithdrawn =Integer.parseInt(dbHelper.getTotalWithdrawn());

        // Stored as Date.toString() text in both the remote request and the local history.
        Date c= Calendar.getInstance().getTime();
            HashMap<String , String > jsonMap=new HashMap<>();
            jsonMap.put("amount",""+amount);
            jsonMap.put("time",""+c);

            DatabaseReference databaseReference=firebaseDatabase.getReference("paytm").child(myReferCode);
            // push() creates a new unique child key, so each request gets its own node instead of
            // overwriting earlier ones.
            DatabaseReference request=databaseReference.child(databaseReference.push().getKey()); //random generated id
            HashMap<String , String > paytmMap=new HashMap<>();
            paytmMap.put("amount",""+amount);
            paytmMap.put("time",""+c);
            // The number is copied from the displayed label that the listener filled from
            // getKycNumber().
            paytmMap.put("number",paytmnumber.getText().toString());
            // The write runs asynchronously; the local balance and the history entry are changed
            // without waiting for it.
            request.updateChildren(paytmMap); //in firebase

            DB_Helper_History history=new DB_Helper_History(this);
            // The local history entry stores only the amount and the time, not the number.
            history.updateJsonData(jsonMap);

    }
    private void LoadInterstitialAd() {
        // The listener shows the interstitial once it loads; the other callbacks do nothing.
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
        // Removes the root listener so later database changes no longer write to this activity's
        // views.
        FirebaseDatabase.getInstance().getReference().removeEventListener(walletListener);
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
        // Back always returns to Home and finishes this screen.
        Intent intent = new Intent(getApplicationContext(),Home.class);
        startActivity(intent);
        finish();
    }
}
