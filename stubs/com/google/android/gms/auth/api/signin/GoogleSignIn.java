// Stand-in for Google Sign-In (a sign-in service that only works against Google's servers): the account
// comes back in the result Intent of the sign-in request, as an account chooser fills it (extras in
// GoogleSignInAccount).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The activity and options are ignored here, unlike the real client, which requests what
        // the options ask for.
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = GoogleSignInAccount.fromIntent(data);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(12501))); // sign-in cancelled
        }
        return Tasks.forResult(account);
    }
}
