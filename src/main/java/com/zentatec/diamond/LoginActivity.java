/*
 * Checks the e-mail field first, then the password field, and then calls Firebase e-mail/password
 * sign-in. Only on success does it hand over to the inherited checkDeviceAccount; on failure it
 * shows the exception's message. onBoarding's onCreate runs first and this layout is set
 * afterwards, so the views looked up here come from activity_login.
 */
package com.zentatec.diamond;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.zentatec.diamond.Activity.onBoarding;

/**
 * Signs in with e-mail and password, the other way in beside Google sign-in; afterwards the same
 * device binding check as onBoarding's decides where the user goes.
 */
public class LoginActivity extends onBoarding {

    EditText email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        email = findViewById(R.id.et_email);
        password = findViewById(R.id.et_password);

        findViewById(R.id.btn_login).setOnClickListener(v -> {
            if (email.getText().toString().trim().equals("")) {
                email.setError("Please enter e-mail");
            } else if (password.getText().toString().equals("")) {
                password.setError("Please enter password");
            } else {
                FirebaseAuth.getInstance().signInWithEmailAndPassword(email.getText().toString().trim(), password.getText().toString())
                        .addOnCompleteListener(this, task -> {
                            if (task.isSuccessful()) {
                                checkDeviceAccount();
                            } else {
                                Toast.makeText(this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }
}
