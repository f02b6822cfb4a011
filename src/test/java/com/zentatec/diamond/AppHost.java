/*
 * Base class for the Robolectric tests. Before each test it forgets the tracked screens, registers
 * Picasso's content provider under the app's authority and fixes the device's ANDROID_ID. Its
 * helpers drive the main looper, start screens while destroying finished ones, follow started
 * intents, and read and write the realtime database by path. They idle after each step so that
 * callbacks land before any assertion. signedUpHome chains these steps into the full sign-in,
 * sign-up and Home path that most tests start from.
 */
package com.zentatec.diamond;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;
import com.zentatec.diamond.Activity.GetKycNumber;
import com.zentatec.diamond.Activity.Home;
import com.zentatec.diamond.Activity.SplashScreen;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The host's part for the tests: a device with an ANDROID_ID, Picasso's provider, and helpers that walk the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    /**
     * The id the app should record at sign-up; tests compare both the local record and the
     * deviceid node in the database against it.
     */
    static final String DEVICE_ID = "device-a1";

    @Before
    public void host() {
        // The list is static, so it must be cleared for each test; otherwise screens left over
        // from the previous test would be destroyed during this one.
        running.clear();
        // Picasso takes its context from this provider when the app starts; registering it by hand
        // lets screens that load images run under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zentatec.diamond.com.squareup.picasso");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pass(int seconds) {
        // Runs every task due within the given time on the main looper; this is how the splash
        // delay and the five-minute timers are fast-forwarded.
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static final List<ActivityController<?>> running = new ArrayList<>();

    /** Starts a screen; as the system does, screens that have finished are destroyed first. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Iterates over a copy because finished screens are removed from the list inside the loop.
        for (ActivityController<?> screen : new ArrayList<>(running)) {
            if (screen.get().isFinishing()) {
                screen.destroy();
                running.remove(screen);
            }
        }
        // setup() runs create, start, postCreate, resume and visible, so the returned screen is
        // fully shown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        running.add(controller);
        idle();
        return controller.get();
    }

    /** The intent that from started last, checked to open the given screen. */
    static Intent opened(Activity from, Class<?> type) {
        // getNextStartedActivity consumes the intent, so a second call sees the screen started
        // after it; when nothing was started, the intent is null and the check throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen that from started last, checked to be of the given type, and started. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(type, opened(from, type));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Reads the arguments in pairs, so ("a", 1, "b", 2) becomes {a=1, b=2}; an odd count
        // throws on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static void put(String path, Object... keysAndValues) {
        // updateChildren merges the given keys into the node and leaves its other children alone;
        // a key containing slashes writes a deeper path.
        FirebaseDatabase.getInstance().getReference(path).updateChildren(map(keysAndValues));
        idle();
    }

    static Object get(String path) {
        Object[] value = new Object[1];
        // The array lets the anonymous listener hand the value back. The result stays null if the
        // listener did not fire during idle(), or if the node is empty.
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(
                new com.google.firebase.database.ValueEventListener() {
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) { value[0] = snapshot.getValue(); }
                    public void onCancelled(com.google.firebase.database.DatabaseError error) { }
                });
        idle();
        return value[0];
    }

    static void signIn(String email) {
        // Every test user signs in with the same fixed password; idling lets the sign-in finish so
        // that getCurrentUser is set afterwards.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret");
        idle();
    }

    static String referCode() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Uses the same last-six-characters rule that ContactUs uses to name the user's query
        // node.
        return uid.substring(uid.length() - 6);
    }

    static Activity launch() {
        SplashScreen splash = start(SplashScreen.class, null);
        // Three seconds lets the splash screen's delayed step run and start the next screen.
        pass(3);
        return splash;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** From the app's start: a user signs in, signs up with a KYC number, and lands on Home. */
    static Home signedUpHome() {
        signIn("asha@example.com");
        // With a signed-in user and no local record on this device, launching goes from the splash
        // screen to the KYC screen.
        GetKycNumber kyc = next(launch(), GetKycNumber.class);
        type(kyc, R.id.kyc_number, "9876543210");
        kyc.findViewById(R.id.submitBtn).performClick();
        return next(kyc, Home.class);
    }
}
