/*
 * Robolectric tests of the sign-in paths: splash routing, Google sign-in with the device binding,
 * email login and sign-out. Each test drives real activities through the AppHost helpers and
 * checks the next screen, the toasts and FirebaseAuth's current user, which all screens share. A
 * Google sign-in routes by the deviceid record written with put: absent, matching the account's
 * email, or naming another account.
 */
package com.zentatec.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;


import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseAuth;
import com.zentatec.diamond.Activity.GetKycNumber;
import com.zentatec.diamond.Activity.Home;
import com.zentatec.diamond.Activity.Paytm;
import com.zentatec.diamond.Activity.onBoarding;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppHost {

    @Test
    public void signedOutStartGoesFromSplashToOnBoarding() {
        next(launch(), onBoarding.class);
    }

    @Test
    public void splashWithoutNetworkToastsAndStillRoutes() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is cleared before launch so the splash's connectivity check already
        // sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = launch();
        assertEquals("Connect to internet and try again!", toast());
        // Being offline only adds the toast; the splash still routes to onBoarding.
        next(splash, onBoarding.class);
    }

    /** The Google account comes back as an account chooser fills the result of the sign-in request. */
    private static onBoarding googleSignIn(String id, String email) {
        onBoarding screen = start(onBoarding.class, null);
        screen.findViewById(R.id.sign_in_button).performClick();
        // The request started for result is kept so the faked account comes back as the answer to
        // that same request.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent account = new Intent();
        // A null id leaves the result without account extras, which the app treats as a failed
        // sign-in.
        if (id != null) {
            // The id token is built from the id, so "g1" gives "token-g1" and each account signs
            // in with its own token.
            account.putExtra(GoogleSignInAccount.EXTRA_ID, id).putExtra(GoogleSignInAccount.EXTRA_EMAIL, email)
                    .putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, "Asha").putExtra(GoogleSignInAccount.EXTRA_ID_TOKEN, "token-" + id);
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, account);
        // Runs the posted sign-in work so the returned screen has finished handling the result.
        idle();
        return screen;
    }

    @Test
    public void googleSignInThenDeviceBindingDecidesTheWay() {
        onBoarding screen = googleSignIn("g1", "asha@example.com");
        assertEquals("asha@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(28, FirebaseAuth.getInstance().getCurrentUser().getUid().length());
        // No deviceid record exists yet, so the first sign-in goes on to KYC number entry.
        next(screen, GetKycNumber.class);

        // Binds this device to the same email; that account's next sign-in then goes straight to
        // Home.
        put("deviceid", DEVICE_ID, "asha@example.com");
        opened(googleSignIn("g1", "asha@example.com"), Home.class);

        // A second account on the bound device is refused: it is signed out again and the sign-in
        // chooser starts anew.
        onBoarding other = googleSignIn("g2", "ravi@example.com");
        assertTrue(ShadowToast.showedToast("Another account exist on this device!"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, shadowOf(other).getNextStartedActivity().getAction());
    }

    @Test
    public void googleSignInWithoutAccountFails() {
        googleSignIn(null, null);
        assertEquals("something went wrong!!!", toast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void emailLoginChecksFieldsThenSignsIn() {
        onBoarding screen = start(onBoarding.class, null);
        screen.findViewById(R.id.loginBtn).performClick();
        LoginActivity login = next(screen, LoginActivity.class);
        login.findViewById(R.id.btn_login).performClick();
        // With both fields empty, the email field gets the error first.
        assertNotNull(((EditText) login.findViewById(R.id.et_email)).getError());

        type(login, R.id.et_email, "not-an-email");
        login.findViewById(R.id.btn_login).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.et_password)).getError());
        type(login, R.id.et_password, "secret");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        // With both fields filled, the malformed address reaches sign-in, whose failure message
        // shows as a toast.
        assertEquals("The email address is badly formatted.", toast());

        // The password typed earlier stays in its field, so only the email changes for the
        // successful sign-in.
        type(login, R.id.et_email, "asha@example.com");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        next(login, GetKycNumber.class);
        assertEquals("asha@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void signOutAsksThenReturnsToOnBoarding() {
        Home first = signedUpHome();
        first.findViewById(R.id.walletui).performClick();
        // The detour through the wallet means sign-out is tested on the Home reached by Back, not
        // the first one.
        Paytm wallet = next(first, Paytm.class);
        wallet.onBackPressed();
        Home home = next(wallet, Home.class);
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_signout));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_signout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Logged out", toast());
        // A single toast in the whole test means declining showed none.
        assertEquals(1, ShadowToast.shownToastCount());
        next(home, onBoarding.class);
        // The first Home started nothing after the wallet, so the move to onBoarding came only
        // from the Home where sign-out was confirmed.
        assertNull(shadowOf(first).getNextStartedActivity());
    }
}
