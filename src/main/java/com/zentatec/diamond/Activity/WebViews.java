/*
 * Opens a web page and credits its points after five minutes. The page URL and point value come
 * from Firebase under url/url<number>, where number is an int extra. A timer shows a countdown,
 * and a delayed callback fires after five minutes. If the user has not left by then, the callback
 * adds the points to the locally stored balance and returns to DailyView. The closed flag, shared
 * between the back button and that callback, decides whether the reward is given.
 */
package com.zentatec.diamond.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zentatec.diamond.R;
import com.zentatec.diamond.db_helper.DB_Helper;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WebViews extends AppCompatActivity {

    FirebaseAuth mAuth;
    String url;

    WebView mWebview;
    String myReferCode;

    TextView timertv;
    /**
     * Countdown state, decremented once a second; starting at 4 minutes and 60 seconds makes the
     * first tick show 4:59.
     */
    public int seconds = 60;
    public int minutes = 4;
    Integer points, balance;
    /**
     * Set to 1 when the user leaves; the delayed credit checks it because its Handler callback is
     * never cancelled.
     */
    Integer closed = 0;
    DB_Helper dbHelper;
    Timer timer;
    ValueEventListener pageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        dbHelper = new DB_Helper(this);

        mAuth = FirebaseAuth.getInstance();
        myReferCode = mAuth.getCurrentUser().getUid().substring(mAuth.getCurrentUser().getUid().length() - 6);

        mWebview = findViewById(R.id.webview);

        checkChanges();

        // The WebResourceRequest overload exists only from Android N, so older versions use the
        // String overload. Both load every link in this same WebView and return true to mark the
        // link as handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mWebview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }
            });
        } else {
            mWebview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }


        timer = new Timer();
        // Ticks run at a fixed 1000 ms rate on a background thread starting immediately, so view
        // updates are posted to the UI thread. The display counts 4:59 down to 4:00 over 60 ticks,
        // then seconds reset to 60 and minutes to 3, so the next tick shows 3:59. 0:00 appears on
        // the 300th tick, about 299 s in.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView textView = findViewById(R.id.tv_timer);
                        --seconds;
                        textView.setText(String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds));
                        if (seconds == 0) {
                            seconds = 60;
                            minutes = minutes - 1;
                        }
                    }
                });
            }
        }, 0, 1000);

        // Fires once after 300000 ms, five minutes, in line with the countdown reaching 0:00.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // points and balance stay null when the page's entry could not be read
                if (closed==0 && points != null && balance != null){
                    Toast.makeText(WebViews.this, "Go back now!!", Toast.LENGTH_SHORT).show();
                    updateScore();
                }
            }
        }, 300000);
    }


    private void updateScore() {
        // Adds the page's points to the stored balance (for example 120 + 15 stores 135), then
        // reloads the field from storage.
        dbHelper.setBalance(balance + points);
        balance = Integer.parseInt(dbHelper.getBalance());

        Toast.makeText(WebViews.this, "COMPLETED!!!", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(WebViews.this, DailyView.class));
        closed=1;
        finish();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(WebViews.this, DailyView.class));
        // Leaving early marks closed so the still-pending five-minute callback gives no points.
        closed = 1;
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so they no longer touch a destroyed screen, then detaches the root
        // listener.
        timer.cancel();
        FirebaseDatabase.getInstance().getReference().removeEventListener(pageListener);
        super.onDestroy();
    }

    private void checkChanges() {
        // Listens on the database root, so any change re-reads the URL and points for url<number>,
        // re-reads the local balance and reloads the page. If the entry is missing on the first
        // call, the exception leaves points and balance null, so no reward is given.
        pageListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    url = snapshot.child("url").child("url" + getIntent().getExtras().getInt("number")).child("url").getValue().toString();
                    points = Integer.parseInt(snapshot.child("url").child("url" + getIntent().getExtras().getInt("number")).child("point").getValue().toString());
                    balance = Integer.parseInt(dbHelper.getBalance());

                    // JavaScript and wide viewport are set before loadUrl so the page loads with
                    // them.
                    mWebview.getSettings().setJavaScriptEnabled(true);
                    mWebview.getSettings().setUseWideViewPort(true);
                    mWebview.loadUrl(url);

                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }
}
