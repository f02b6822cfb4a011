/*
 * On each tap, reads the remaining spins and refuses when none are left. Otherwise it picks a
 * random entry from the reward array, adds it to the balance through DB_Helper, spends one spin
 * and refreshes both labels. The spin counter is only ever decreased here.
 */
package com.zentatec.diamond;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zentatec.diamond.db_helper.DB_Helper;

import java.util.Random;

/**
 * The daily free spins that Home refills ("spin.x.b" in "PREF name.x.b"): each spin adds a reward
 * drawn from R.array.spin_rewards to the local balance.
 */
public class SpinActivity extends AppCompatActivity {

    SharedPreferences prefs;
    TextView spinsLeft, reward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);

        prefs = getSharedPreferences("PREF name.x.b", MODE_PRIVATE);
        spinsLeft = findViewById(R.id.tv_spins);
        reward = findViewById(R.id.tv_reward);
        showSpinsLeft();

        findViewById(R.id.spinBtn).setOnClickListener(v -> {
            int spins = prefs.getInt("spin.x.b", 0);
            if (spins <= 0) {
                Toast.makeText(this, "No free spins left today!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The reward table is read from resources on every tap; with n entries, nextInt(n)
            // picks each index from 0 to n-1 with equal chance, so a value listed twice is drawn
            // twice as often.
            int[] rewards = getResources().getIntArray(R.array.spin_rewards);
            int won = rewards[new Random().nextInt(rewards.length)];
            DB_Helper dbHelper = new DB_Helper(this);
            // Parses the stored balance as an int, so the record must already hold a number; for
            // example "40" plus a win of 10 is written back as "50".
            dbHelper.setBalance(Integer.parseInt(dbHelper.getBalance()) + won);
            // Written after the balance, so if parsing the balance throws, the spin is not spent.
            prefs.edit().putInt("spin.x.b", spins - 1).apply();
            reward.setText("You won " + won + " points!");
            showSpinsLeft();
        });
    }

    private void showSpinsLeft() {
        spinsLeft.setText("Free spins left today: " + prefs.getInt("spin.x.b", 0));
    }
}
