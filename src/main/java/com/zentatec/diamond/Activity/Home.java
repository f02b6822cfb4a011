/*
 * Main screen after sign-in. It wires the tiles and the navigation drawer to other activities, and
 * every tile finishes this one when it opens its screen. On creation it refills the local spin and
 * query counters once per day, loads a banner, and shows a join-channel dialog when the launching
 * intent carries show=1. It then takes the refer code from the user id and listens on that user's
 * database node; when the stored date differs from today, the ten task counters are zeroed both
 * remotely and in the local file. An auth listener returns to onBoarding on sign-out, and
 * onDestroy detaches both listeners and the banner.
 */
package com.zentatec.diamond.Activity;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.zentatec.diamond.R;
import com.zentatec.diamond.SpinActivity;
import com.zentatec.diamond.db_helper.DB_Helper_Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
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
import java.util.Locale;
import java.util.Objects;

public class Home extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Tiles of the home layout. Each click handler set in onCreate opens one screen and then
     * finishes this activity.
     */
    LinearLayout walletui,taskui,histeryuii,Referlistuii,invaiteui,offerui,notiui;
    DatabaseReference mDatabase;
    DatabaseReference mDatabaseReference;
    /**
     * TodayDate and currentDate are ddMMyyyy strings built from the device clock; lastDate is the
     * same form as read from the database.
     */
    String TodayDate,lastDate,currentDate;
    SimpleDateFormat simpledateformat;

    FirebaseAuth mAuth;
    FirebaseAuth.AuthStateListener authStateListener;
    /**
     * Kept so onDestroy can detach the listener that DateCheck attaches to mDatabaseReference.
     */
    ValueEventListener dateListener;
    MaxAdView adView;
    /**
     * Last six characters of the Firebase user id. It is the key under users and the code shown in
     * the drawer header.
     */
    String myReferCode;

    TextView header_name,header_refercode;
    CircleImageView header_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The mediation provider is set before initializeSdk. The init callback is empty, and the
        // banner is loaded further down without waiting for it.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        } );

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mAuth = FirebaseAuth.getInstance();

        walletui = findViewById(R.id.walletui);
        taskui = findViewById(R.id.taskui);
        invaiteui = findViewById(R.id.invaiteui);
        Referlistuii = findViewById(R.id.Referlistuii);
        histeryuii = findViewById(R.id.histeryuii);
        offerui = findViewById(R.id.offerui);
        notiui = findViewById(R.id.notiui);

        // Runs before the network check, so the local spin and query refill happens even offline.
        checkFreeSpin();

        LoadBannerAd();

        // Because Home finishes here, it is not beneath the opened screen; Invite, for example,
        // starts a new Home on back press.
        walletui.setOnClickListener(v -> {
            Intent intent = new Intent(this,Paytm.class);
            startActivity(intent);
            finish();
        });

        taskui.setOnClickListener(v -> {
            Intent intent = new Intent(this,TaskActivity.class);
            startActivity(intent);
            finish();
        });

        notiui.setOnClickListener(v -> {
            Intent intent = new Intent(this,Notification.class);
            startActivity(intent);
            finish();
        });



        histeryuii.setOnClickListener(v -> {
            Intent intent = new Intent(this,PaytmHistory.class);
            startActivity(intent);
            finish();
        });

        Referlistuii.setOnClickListener(v -> {

            Intent intent = new Intent(this,Group.class);
            startActivity(intent);
            finish();
        });

        invaiteui.setOnClickListener(v -> {

            Intent intent = new Intent(this,Invite.class);
            startActivity(intent);
            finish();
        });


        offerui.setOnClickListener(v -> {

            Intent intent = new Intent(this, DailyView.class);
            startActivity(intent);
            finish();
        });


        // getExtras() is null when the intent carries no extras, and a missing message view makes
        // requireNonNull throw. Either exception is only logged, so the dialog is skipped and
        // setup continues.
        try{

            // getInt returns 0 when the key is absent, so only an explicit show=1 opens the
            // dialog.
            int yes = getIntent().getExtras().getInt("show");

            if(yes==1){

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(Html.fromHtml("<b>Join Telegram Channnal</b> and get <br>Daily Paytm Loot<br>" +
                        "Get Best Earning Tricks<br>Paytm Loot Offer<br><b><a href=\"https://t.me/examplechannel\">Join Now</a></b>"));
                // With cancelable off, back presses and outside taps do not close it. Pressing
                // Join dismisses it after starting the view intent.
                builder.setCancelable(false);

                builder.setPositiveButton(
                        "Join",
                        (dialog, id) -> {
                            // OPEN TELEGRAM

                            String channel = "examplechannel";

                            final Uri uri=Uri.parse("https://t.me/" + channel);
                            final Intent telegram=new Intent(Intent.ACTION_VIEW, uri);
                            // NO_HISTORY keeps the opened page off the back stack, and
                            // NEW_DOCUMENT together with MULTIPLE_TASK opens it as a separate
                            // task.
                            telegram.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                            try {
                                startActivity(telegram);
                            } catch (ActivityNotFoundException e) {
                                // Used when no app accepts the flagged intent: the same link is
                                // retried as a plain view intent without the flags.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/examplechannel")));
                            }
                        });


                AlertDialog dialog = builder.create();
                dialog.show();
                // Must run after show(), once the message view exists. LinkMovementMethod makes
                // the anchor in the HTML message clickable.
                Objects.requireNonNull(((TextView) dialog.findViewById(android.R.id.message))).setMovementMethod(LinkMovementMethod.getInstance());

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


        // Example: uid "a1b2c3d4e5f6" has length 12, so substring(6) gives "d4e5f6". A null
        // current user or a uid shorter than six characters throws here, before the network check.
        myReferCode = mAuth.getCurrentUser().getUid().substring(mAuth.getCurrentUser().getUid().length() - 6);

        // DateCheck listens on this node and updateAllTasks writes to it, so it has to be set
        // before DateCheck is called.
        mDatabaseReference= FirebaseDatabase.getInstance().getReference().child("users").child(myReferCode);

        // finish() does not stop onCreate. The rest of the setup, including DateCheck and the
        // listeners, still runs after NoInternet is started.
        if (!isNetworkAvailable()){

            Intent intent = new Intent(this,NoInternet.class);
            startActivity(intent);
            finish();

        }

        /// DATE CHECK & SET NEW DATE
        DateCheck();

        mDatabase= FirebaseDatabase.getInstance().getReference();



        // Notificartion create for new Notification

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26. Creating one with an id that already exists only
            // updates its name and description, so repeating this on every onCreate does no harm.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notifications have to name the id my_channel_01 to be posted to this channel.
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "FINANCE WHEELER", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("https://www.studio.example");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The first entry is the delay before vibrating, and the rest alternate on and off,
            // 3000 ms in all.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }



        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button, and syncState shows the
        // icon that matches the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Index 0 is the header view inflated for the NavigationView.
        View hView = navigationView.getHeaderView(0);

        // Drawer Header
        header_name = hView.findViewById(R.id.name_header);
        header_refercode = hView.findViewById(R.id.refercode_header);
        header_image = hView.findViewById(R.id.imageView_header);
        // A null display name leaves the header name empty.
        header_name.setText(mAuth.getCurrentUser().getDisplayName());
        header_refercode.setText("Refer code : "+myReferCode);


        Uri profile_image = mAuth.getCurrentUser().getPhotoUrl();
        // Picasso shows the user drawable while loading. With a null photo URL no request is made
        // and the placeholder stays.
        Picasso.get()
                .load(profile_image)
                .placeholder(R.drawable.user)
                .into(header_image);


        // Navbar Options
        navigationView.setNavigationItemSelectedListener(Home.this);

        // Reached after the sign-out dialog below or any other sign-out. It sends the user to
        // onBoarding and closes this screen. It is removed in onDestroy.
        authStateListener = firebaseAuth -> {
            if (firebaseAuth.getCurrentUser() == null) {
                Toast.makeText(Home.this, "Logged out", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), onBoarding.class));
                finish();

            }
        };
        // Firebase calls the listener once on registration with the current state, and again on
        // every sign-in change.
        mAuth.addAuthStateListener(authStateListener);




    }

    /**
     * The day is stored as year * 1000 + DAY_OF_YEAR and the stored default is 0, so the first run
     * always resets. After that, the spin and query counters are refilled the first time the app
     * opens on a different day than the stored one.
     */
    private void checkFreeSpin() {
        // day.x.b holds the last reset day; spin.x.b and query.x.b hold the counters that are
        // refilled.
        SharedPreferences prefs = getSharedPreferences("PREF name.x.b", MODE_PRIVATE);
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_YEAR never exceeds 366, so each day gets its own value: day 45 of a year gives
        // that year times 1000 plus 45.
        int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        int resetDay = prefs.getInt("day.x.b", 0);
        System.out.println(resetDay);
        System.out.println(day);
        // On the same day the counters are left as they are, even when they are used up.
        if (day == resetDay)
            return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("day.x.b", day);
        editor.putInt("spin.x.b", 3);
        editor.putInt("query.x.b", 1);
        // apply() writes to disk asynchronously, but later reads of these prefs already see the
        // new values.
        editor.apply();
    }

    /**
     * Stays 0 until the first back press with the drawer closed, then is 1 for the rest of this
     * activity's life; nothing sets it back.
     */
    int backPressedOnce=0;
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer is closed first, and the counter is left unchanged.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (backPressedOnce == 0) {
                Toast.makeText(Home.this, "Press again to Exit!", Toast.LENGTH_SHORT).show();
                backPressedOnce = 1;
            } else if (backPressedOnce == 1) {
                // The second press only finishes this activity.
                finish();//close app
            }
        }

    }

    /**
     * Spin, offer, rate and sign-out leave Home open beneath their screen or dialog. Every other
     * branch finishes Home after starting its screen.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            // Starts a fresh Home and finishes this one, so onCreate and its date check run again.
            startActivity(new Intent(getApplicationContext(), Home.class));
            finish();
        } else if (id == R.id.nav_task) {
            startActivity(new Intent(getApplicationContext(), TaskActivity.class));
            finish();
        } else if (id == R.id.nav_spin) {
            Intent intent = new Intent(getApplicationContext(), SpinActivity.class);
            System.out.println(myReferCode);
            // Passes the six-character refer code as the referCode extra.
            intent.putExtra("referCode", ""+myReferCode );
            startActivity(intent);

        }  else if (id == R.id.nav_group) {
            startActivity(new Intent(getApplicationContext(), Group.class));
            finish();
        } else if (id == R.id.nav_paytm) {
            startActivity(new Intent(getApplicationContext(), Paytm.class));
            finish();
        } else if (id == R.id.nav_paytmhistory) {
            startActivity(new Intent(getApplicationContext(), PaytmHistory.class));
            finish();
        } else if (id == R.id.nav_notification) {
            startActivity(new Intent(getApplicationContext(), Notification.class));
            finish();
        } else if (id == R.id.nav_invite) {
            startActivity(new Intent(getApplicationContext(), Invite.class));
            finish();
        } else if (id == R.id.nav_Contact) {
            startActivity(new Intent(getApplicationContext(), com.zentatec.diamond.Activity.ContactUs.class));
            finish();
        }
        else if (id == R.id.nav_offer){
            Intent intent = new Intent(getApplicationContext(), DailyView.class);
            intent.putExtra("referCode", "" +myReferCode);
            startActivity(intent);
        }

        else if (id == R.id.nav_Rate) {
            final String appPackageName = getApplicationContext().getPackageName();
            final Uri uri=Uri.parse("market://details?id=" + appPackageName);
            final Intent goToMarket=new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        } else if (id == R.id.nav_signout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure you want to signout?");
            builder.setPositiveButton("yes",
                    (dialog, which) -> {
                        // Signing out fires authStateListener, which moves to onBoarding and
                        // finishes Home.
                        FirebaseAuth.getInstance().signOut();
                    });
            builder.setNegativeButton(
                    "No",
                    (dialog, which) -> {
                        //  Action for 'NO' Button
                    });

            AlertDialog alert = builder.create();
            alert.show();

        }

        // Runs for every item, including unmatched ids. Returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds today's ddMMyyyy string, then attaches the listener that compares it with the date
     * stored on the user's node.
     */
    private void DateCheck() {

        Calendar calendar = Calendar.getInstance();
        simpledateformat = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
        TodayDate = simpledateformat.format(calendar.getTime());

        // The listener stays attached until onDestroy, so every change under the user node reruns
        // this check. The "date" written by updateAllTasks triggers one more callback, which then
        // finds the dates equal and stops.
        dateListener = mDatabaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot ds) {

                try {

                    // A missing date child makes getValue() null. The exception is caught below,
                    // so a user with no date never gets a reset.
                    lastDate =ds.child("date").getValue().toString();

                    // CONVERT TO INTEGER OT MATCH TODAY && LAST DATE
                    Integer todayDate = Integer.valueOf(TodayDate);
                    // A date that is not numeric throws NumberFormatException, which is caught
                    // below. Leading zeros drop in the parse, and only equality is tested, so that
                    // does no harm.
                    Integer lastsavedDate = Integer.valueOf(lastDate);

                    // Any difference, earlier or later, counts as a new day.
                    if(todayDate.equals(lastsavedDate)){
                        // SAME DAY
                        System.out.println("EQUALS");

                    } else {

                        //NEW DAY

                        Calendar calendar = Calendar.getInstance();
                        // currentDate is the value updateAllTasks writes to the date child.
                        simpledateformat = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
                         currentDate = simpledateformat.format(calendar.getTime());

                        updateAllTasks();

                    }

                }catch (Exception e){
                    // Null and parse errors are only logged, and no reset happens.
                    e.printStackTrace();
                }
            }

            // Called when the read is refused, for example by database rules. Firebase then
            // delivers no further events to this listener.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // failed to read value
                databaseError.toException().printStackTrace();
            }

        });


    }

    /**
     * Writes the new date on users/<referCode> and sets click, impression and download to "0"
     * under completedtaskinfo/task1 through task10. updateChildren replaces only the listed keys,
     * so other children of each node stay. The eleven writes are separate calls, and none of them
     * is awaited.
     */
    private void updateAllTasks() {


        FirebaseDatabase database= FirebaseDatabase.getInstance();
        DatabaseReference myRef= database.getReference("users").child(myReferCode);

        // Taken from currentDate, which the listener sets just before calling this method.
        String date = currentDate;


        HashMap<String,Object> map = new HashMap<>();
        map.put("date",date);


        DatabaseReference myRef1= database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task1");
        HashMap<String,Object> map1 = new HashMap<>();
        map1.put("click","0");
        map1.put("impression","0");
        map1.put("download","0");


        DatabaseReference myRef2= database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task2");
        HashMap<String,Object> map2 = new HashMap<>();
        map2.put("click","0");
        map2.put("impression","0");
        map2.put("download","0");


        DatabaseReference myRef3= database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task3");
        HashMap<String,Object> map3 = new HashMap<>();
        map3.put("click","0");
        map3.put("impression","0");
        map3.put("download","0");


        DatabaseReference myRef4= database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task4");
        HashMap<String,Object> map4 = new HashMap<>();
        map4.put("click","0");
        map4.put("impression","0");
        map4.put("download","0");


        DatabaseReference myRef5= database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task5");
        HashMap<String,Object> map5 = new HashMap<>();
        map5.put("click","0");
        map5.put("impression","0");
        map5.put("download","0");


        DatabaseReference myRef6= database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task6");
        HashMap<String,Object> map6 = new HashMap<>();
        map6.put("click","0");
        map6.put("impression","0");
        map6.put("download","0");


        DatabaseReference myRef7= database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task7");
        HashMap<String,Object> map7 = new HashMap<>();
        map7.put("click","0");
        map7.put("impression","0");
        map7.put("download","0");


        DatabaseReference myRef8= database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task8");
        HashMap<String,Object> map8 = new HashMap<>();
        map8.put("click","0");
        map8.put("impression","0");
        map8.put("download","0");


        DatabaseReference myRef9= database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task9");
        HashMap<String,Object> map9 = new HashMap<>();
        map9.put("click","0");
        map9.put("impression","0");
        map9.put("download","0");


        DatabaseReference myRef10= database.getReference("users").child(myReferCode).child("completedtaskinfo").child("task10");
        HashMap<String,Object> map10 = new HashMap<>();
        map10.put("click","0");
        map10.put("impression","0");
        map10.put("download","0");


     // update

        myRef.updateChildren(map);

        // Counters are stored as the string "0", not as a number.
        myRef1.updateChildren(map1);
        myRef2.updateChildren(map2);
        myRef3.updateChildren(map3);
        myRef4.updateChildren(map4);
        myRef5.updateChildren(map5);
        myRef6.updateChildren(map6);
        myRef7.updateChildren(map7);
        myRef8.updateChildren(map8);
        myRef9.updateChildren(map9);
        myRef10.updateChildren(map10);

        // The task screens read the local copy of the counters, so it is reset to the same zeros.
        HashMap<String,Object> local = new HashMap<>();
        // Each key "1" to "10" maps to the same map1 instance. Gson writes each one out in full,
        // giving objects like {"click":"0","impression":"0","download":"0"} under every key.
        for (int task = 1; task <= 10; task++) local.put(String.valueOf(task), map1);
        // Runs right after the remote writes are issued, without waiting for them to complete.
        new DB_Helper_Task(this).writeToFile(new Gson().toJson(local));


    }



    /**
     * True only when an active network exists and reports itself connected. It does not check that
     * the database can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }









    /**
     * Each of the thirteen onClick handlers opens info with the number extra matching its name, 1
     * through 13. The View parameter lets them serve as android:onClick handlers.
     */
    public void onClickOne(View view) {
        Intent intent = new Intent(this, info.class);
        intent.putExtra("number",1);
        startActivity(intent);
    }
    public void onClickTwo(View view) {
        Intent intent = new Intent(this,info.class);
        intent.putExtra("number",2);
        startActivity(intent);
    }
    public void onClickThree(View view) {
        Intent intent = new Intent(this,info.class);
        intent.putExtra("number",3);
        startActivity(intent);
    }
    public void onClickFour(View view) {
        Intent intent = new Intent(this,info.class);
        intent.putExtra("number",4);
        startActivity(intent);
    }
    public void onClickFive(View view) {
        Intent intent = new Intent(this,info.class);
        intent.putExtra("number",5);
        startActivity(intent);
    }
    public void onClickSix(View view) {
        Intent intent = new Intent(this,info.class);
        intent.putExtra("number",6);
        startActivity(intent);
    }
    public void onClickSeven(View view) {
        Intent intent = new Intent(this,info.class);
        intent.putExtra("number",7);
        startActivity(intent);
    }
    public void onClickEight(View view) {
        Intent intent = new Intent(this,info.class);
        intent.putExtra("number",8);
        startActivity(intent);
    }
    public void onClickNine(View view) {
        Intent intent = new Intent(this,info.class);
        intent.putExtra("number",9);
        startActivity(intent);
    }
    public void onClickTen(View view) {
        Intent intent = new Intent(this,info.class);
        intent.putExtra("number",10);
        startActivity(intent);
    }
    public void onClickEleven(View view) {
        Intent intent = new Intent(this,info.class);
        intent.putExtra("number",11);
        startActivity(intent);
    }
    public void onClickTwelve(View view) {
        Intent intent = new Intent(this,info.class);
        intent.putExtra("number",12);
        startActivity(intent);
    }
    public void onClickThirteen(View view) {
        Intent intent = new Intent(this,info.class);
        intent.putExtra("number",13);
        startActivity(intent);
    }




    /**
     * Creates the banner in code, adds it to the adView container and then loads it. The field
     * keeps it so onDestroy can destroy it.
     */
    private void LoadBannerAd(){

        adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", this );

        LinearLayout bannerContainer = findViewById( R.id.adView );
        bannerContainer.addView( adView );

//Load the Ad
        adView.loadAd();

    }

    /**
     * Detaching both listeners stops the date check and the sign-out redirect from running for a
     * destroyed activity. The null check covers a destroy that happens before LoadBannerAd ran.
     */
    @Override
    protected void onDestroy() {
        if ( adView != null )
        {
            adView.destroy();
        }
        mAuth.removeAuthStateListener(authStateListener);
        mDatabaseReference.removeEventListener(dateListener);

        super.onDestroy();
    }




}
