/*
 * Takes a free-text message and, when it is not blank and the day's query allowance in "PREF
 * name.x.b" is above zero, pushes it with the user's e-mail and a timestamp as a new child under
 * the user's refer code in the realtime database, then spends one unit of the allowance. The
 * allowance is checked before the write, so a zero or negative counter blocks sending entirely.
 * Leaving the screen, either by back or by the toolbar item, always starts Home and finishes this
 * screen.
 */
package com.zentatec.diamond.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.zentatec.diamond.R;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Sends a message to the team under "query/<refer code>"; one query a day, as Home refills
 * "query.x.b" in "PREF name.x.b".
 */
public class ContactUs extends AppCompatActivity {

    EditText message;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        message = findViewById(R.id.et_query);
        // This is the same preference file and key that Home refills; a missing key reads as 0 and
        // blocks sending.
        prefs = getSharedPreferences("PREF name.x.b", MODE_PRIVATE);

        findViewById(R.id.sendBtn).setOnClickListener(v -> {
            if (message.getText().toString().trim().equals("")) {
                message.setError("Please enter your message");
            } else if (prefs.getInt("query.x.b", 0) <= 0) {
                Toast.makeText(this, "You can send only one query a day!", Toast.LENGTH_SHORT).show();
            } else {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // The refer code is the last six characters of the UID, so a UID ending in
                // "k3x9p2" gives "k3x9p2"; AppHost.referCode applies the same rule.
                String myReferCode = user.getUid().substring(user.getUid().length() - 6);
                HashMap<String, String> query = new HashMap<>();
                query.put("message", message.getText().toString());
                query.put("email", user.getEmail());
                query.put("time", "" + Calendar.getInstance().getTime());
                // push() makes a new unique key for every query, so a user's queries sit side by
                // side under the code instead of overwriting one another.
                FirebaseDatabase.getInstance().getReference("query").child(myReferCode).push().updateChildren(query);
                // Decrements the stored value, so 1 becomes 0, and the next tap then takes the
                // limit branch.
                prefs.edit().putInt("query.x.b", prefs.getInt("query.x.b", 0) - 1).apply();
                message.setText("");
                Toast.makeText(this, "Query sent!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onClickBackItem(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), Home.class));
        finish();
    }
}
