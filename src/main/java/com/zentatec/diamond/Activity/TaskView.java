/*
 * Shows progress on one numbered task. The targets for impressions, clicks and downloads come from
 * a live Firebase listener on the database root. The completed counts come from a local JSON
 * document that DB_Helper_Task reads once. Each data change fills the six text views, and
 * calculateRemaining and checkIfCompleted then read the numbers back from those views, so the
 * views act as shared state. The start button hands the completed and remaining counts to
 * AdActivity, and it is hidden once every target is met. The listener is detached in onDestroy.
 */
package com.zentatec.diamond.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zentatec.diamond.R;
import com.zentatec.diamond.db_helper.DB_Helper_Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskView extends AppCompatActivity {

    /**
     * One-based task number, one past the "position" string extra: "0" selects database key task1
     * and local JSON key "1".
     */
    Integer position;
    FirebaseAuth mAuth;
    String myReferCode;
    int isComplete=0;
    TextView totalImp, totalClk, totalDnld, completedClk, completedDnld, completedImp;
    LinearLayout linearLayout;
    /**
     * Target minus completed for each kind, set on every successful refresh; they stay null until
     * the first one, which the start button checks.
     */
    Integer remainingClk, remainingImp, remainingDnld;
    String deviceId;
    Button startBtn;
    /**
     * Kept so onDestroy can detach the root listener; it stays null if parsing the local JSON
     * throws before the listener is attached.
     */
    ValueEventListener taskListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_view);
        mAuth = FirebaseAuth.getInstance();
        totalImp = findViewById(R.id.remaining_imp);
        totalClk = findViewById(R.id.remaining_clk);
        totalDnld = findViewById(R.id.remaining_dnld);
        completedClk = findViewById(R.id.completed_clk);
        completedDnld = findViewById(R.id.completed_dnld);
        completedImp = findViewById(R.id.completed_imp);
        linearLayout = findViewById(R.id.linearTaskview);
        startBtn  = findViewById(R.id.startBtn);

        if (!isNetworkAvailable()){
            Intent intent=new Intent(this,NoInternet.class);
            startActivity(intent);
            finish();
        }

        deviceId= Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Requires a signed-in user; the code is the last six characters of the user's UID.
        myReferCode=mAuth.getCurrentUser().getUid().substring(mAuth.getCurrentUser().getUid().length()-6);
        // The "position" extra must be present and hold a decimal string, or parsing throws here.
        position = Integer.valueOf(getIntent().getExtras().getString("position"))+1;
        try {
            // A malformed local JSON document is reported in a toast and leaves no listener
            // attached.
            checkChanges();
        } catch (JSONException e) {
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        startBtn.setOnClickListener(view -> {
            // nothing to start with until the task's targets and counts are shown
            if (remainingClk == null) return;
            Intent intent = new Intent(TaskView.this, AdActivity.class);
            intent.putExtra("tasknumber", position);
            // Completed counts are parsed back from the views, so they are whatever the last
            // refresh displayed.
            intent.putExtra("viewcount",Integer.valueOf(completedImp.getText().toString()));
            intent.putExtra("presscount",Integer.valueOf(completedClk.getText().toString()));
            intent.putExtra("downloadcount",Integer.valueOf(completedDnld.getText().toString()));
            intent.putExtra("remainView",remainingImp);
            intent.putExtra("remainClk",remainingClk);
            intent.putExtra("remainDnld",remainingDnld);
            startActivity(intent);
            // Finishing removes this screen from the back stack once AdActivity starts.
            finish();
        });
    }

    /**
     * The local completed counts are parsed once, before the listener is attached, so every later
     * refresh shows that same snapshot while the remote targets update live. Because the listener
     * sits on the database root, a change anywhere in the database triggers a refresh.
     */
    private void checkChanges() throws JSONException {
        String json = new DB_Helper_Task(this).readData();
        JSONObject jsonReader = new JSONObject(json);
        taskListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    // A missing task entry makes getValue return null and toString throw; the
                    // catch below then leaves the views and remaining counts as they were.
                    totalImp.setText(snapshot.child("task").child("taskdetails").child("task" +position).child("impression").getValue().toString());
                    totalClk.setText(snapshot.child("task").child("taskdetails").child("task" +position).child("click").getValue().toString());
                    totalDnld.setText(snapshot.child("task").child("taskdetails").child("task" +position).child("download").getValue().toString());

                    String clicks=jsonReader.getJSONObject(""+position).getString("click");
                    String downloads=jsonReader.getJSONObject(""+position).getString("download");
                    String impressions=jsonReader.getJSONObject(""+position).getString("impression");

                    completedClk.setText(clicks);
                    completedDnld.setText(downloads);
                    completedImp.setText(impressions);


                    // Order matters: both helpers read the numbers back from the views just set
                    // above.
                    calculateRemaining();
                    checkIfCompleted();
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

    /**
     * Hides the start button only when completed reaches or passes the target for all three kinds.
     * For example, impressions 10/10 and clicks 3/3 with downloads 1/2 keeps it visible.
     * Non-numeric view text makes Integer.valueOf throw, and the caller's catch absorbs it.
     */
    private void checkIfCompleted() {
        if (Integer.valueOf(completedImp.getText().toString()) >= Integer.valueOf(totalImp.getText().toString())){
            if (Integer.valueOf(completedClk.getText().toString())>=Integer.valueOf(totalClk.getText().toString())){
                if (Integer.valueOf(completedDnld.getText().toString())>=Integer.valueOf(totalDnld.getText().toString())){
                    startBtn.setVisibility(View.GONE);
                }else{
                    isComplete=0;
                }
            }else{
                isComplete=0;
            }
        }else{
            isComplete=0;
        }
    }

    private void calculateRemaining(){
        // Target minus completed: for example, 5 target clicks with 2 done leaves 3. The result
        // goes negative if completed exceeds the target.
        remainingClk=Integer.valueOf(totalClk.getText().toString())-Integer.valueOf(completedClk.getText().toString());
        remainingImp=Integer.valueOf(totalImp.getText().toString())-Integer.valueOf(completedImp.getText().toString());
        remainingDnld=Integer.valueOf(totalDnld.getText().toString())-Integer.valueOf(completedDnld.getText().toString());
    }

    /**
     * Takes a View so it can act as a click handler, and routes through onBackPressed so both back
     * paths lead to TaskActivity.
     */
    public void onClickBackItem(View view) {
        onBackPressed();
    }

    private boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo=connectivityManager.getActiveNetworkInfo();

        // No active network gives null, which counts as offline.
        return activeNetworkInfo!=null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onDestroy() {
        // Null when checkChanges threw before attaching the listener.
        if (taskListener != null) {
            FirebaseDatabase.getInstance().getReference().removeEventListener(taskListener);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Starts TaskActivity and finishes instead of popping the back stack, so back always lands
        // there however this screen was reached.
        startActivity(new Intent(getApplicationContext(), TaskActivity.class));
        finish();
    }
}
