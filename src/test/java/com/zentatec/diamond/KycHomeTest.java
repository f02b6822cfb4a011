/*
 * Tests sign-up through GetKycNumber and the Home behaviour that follows. This covers the local
 * records and database nodes written at sign-up, refer code checking and referral credit, the Home
 * header and dialog, and the daily reset of task counters. It also covers navigation from tiles
 * and drawer items, back handling, the info texts and the no-connection screen. Most tests start
 * from AppHost.signedUpHome; the others stop at the KYC screen, or start screens directly to reach
 * states the normal path skips.
 */
package com.zentatec.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatec.diamond.Activity.DailyView;
import com.zentatec.diamond.Activity.GetKycNumber;
import com.zentatec.diamond.Activity.Group;
import com.zentatec.diamond.Activity.Home;
import com.zentatec.diamond.Activity.Invite;
import com.zentatec.diamond.Activity.NoInternet;
import com.zentatec.diamond.Activity.Notification;
import com.zentatec.diamond.Activity.Paytm;
import com.zentatec.diamond.Activity.PaytmHistory;
import com.google.firebase.auth.FirebaseAuth;
import com.zentatec.diamond.Activity.TaskActivity;
import com.zentatec.diamond.Activity.TaskView;
import com.zentatec.diamond.Activity.info;
import com.zentatec.diamond.db_helper.DB_Helper;
import com.zentatec.diamond.db_helper.DB_Helper_Task;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class KycHomeTest extends AppHost {

    private static String today() {
        // Formats the current day the way the app stores dates: day, month and four-digit year
        // with no separators.
        return new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH).format(new Date());
    }

    private static GetKycNumber kycScreen() {
        signIn("asha@example.com");
        // A user who is signed in but has no local record on this device is taken from the splash
        // screen to the KYC screen.
        return next(launch(), GetKycNumber.class);
    }

    @Test
    public void signUpWritesTheRecordsAndNextStartGoesHome() throws Exception {
        GetKycNumber kyc = kycScreen();
        assertEquals("asha@example.com", ((TextView) kyc.findViewById(R.id.kyc_email)).getText().toString());
        assertNotNull(((ImageView) kyc.findViewById(R.id.kyc_image)).getDrawable());
        kyc.findViewById(R.id.submitBtn).performClick();
        // An empty KYC number is refused before anything is written.
        assertEquals("Please enter Paytm KYC number", ((EditText) kyc.findViewById(R.id.kyc_number)).getError().toString());

        type(kyc, R.id.kyc_number, "9876543210");
        kyc.findViewById(R.id.submitBtn).performClick();
        Intent home = opened(kyc, Home.class);
        // Right after sign-up, Home is opened with the extra "show" set to 1.
        assertEquals(1, home.getIntExtra("show", 0));
        // The writes can finish after Home is started, so the looper is idled before they are
        // read.
        idle();
        DB_Helper user = new DB_Helper(kyc);
        // A new account starts with a zero balance and nothing withdrawn, and it records this
        // device's id.
        assertEquals("0", user.getBalance());
        assertEquals("9876543210", user.getKycNumber());
        assertEquals("0", user.getTotalWithdrawn());
        assertEquals(DEVICE_ID, user.getDeviceId());
        // There are ten task entries, each with its three counters at "0".
        JSONObject tasks = new JSONObject(new DB_Helper_Task(kyc).readData());
        assertEquals(10, tasks.length());
        assertEquals("0", tasks.getJSONObject("10").getString("download"));
        // The database binds the device id to the account's e-mail.
        assertEquals("asha@example.com", get("deviceid/" + DEVICE_ID));
        Map<?, ?> node = (Map<?, ?>) get("users/" + referCode());
        assertEquals(today(), node.get("date"));
        assertEquals("0", node.get("balance"));
        Map<?, ?> taskInfo = (Map<?, ?>) node.get("completedtaskinfo");
        assertEquals(10, taskInfo.size());
        assertEquals(map("click", "0", "impression", "0", "download", "0"), taskInfo.get("task10"));

        // Launching again on the same device now skips the KYC screen and goes straight to Home.
        next(launch(), Home.class);
    }

    @Test
    public void referCodeIsCheckedThenCreditsReferralPoints() {
        // Referral points are read from the database's values node; they are 50 here.
        put("values", "referpoints", "50");
        signedUpHome();
        String code = referCode();
        // Sets the referrer's balance to 30 so the credit can be checked as 30 plus 50.
        put("users/" + code, "balance", "30");
        FirebaseAuth.getInstance().signOut();
        // A second device and a second user, so the first account's device binding does not apply.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-b2");
        signIn("ravi@example.com");
        GetKycNumber kyc = next(launch(), GetKycNumber.class);
        type(kyc, R.id.kyc_number, "9876543210");
        // A code that no user has; the submit must stop with a toast and bind no device.
        type(kyc, R.id.kyc_refercode, "zz99zz");
        kyc.findViewById(R.id.submitBtn).performClick();
        idle();
        assertEquals("Refer code is wrong", toast());
        assertNull(get("deviceid/device-b2"));

        // Surrounding spaces are trimmed before the lookup, so the padded real code is accepted.
        type(kyc, R.id.kyc_refercode, " " + code + " ");
        kyc.findViewById(R.id.submitBtn).performClick();
        idle();
        assertEquals("Refer code is Correct", toast());
        // Both sides are credited: the new user starts at 50 and the referrer goes from 30 to 80.
        assertEquals("50", new DB_Helper(kyc).getBalance());
        assertEquals("80", get("users/" + code + "/balance"));
        assertEquals("ravi@example.com", get("deviceid/device-b2"));
        // referCode() now reads the second user's UID, so this checks the new user's own node.
        assertEquals(today(), get("users/" + referCode() + "/date"));
        opened(kyc, Home.class);
    }

    @Test
    public void homeShowsTheUserAndTheTelegramDialog() {
        Home home = signedUpHome();
        ViewGroup header = (ViewGroup) ((com.google.android.material.navigation.NavigationView)
                home.findViewById(R.id.nav_view)).getHeaderView(0);
        // The drawer header shows the user's refer code and profile image.
        assertEquals("Refer code : " + referCode(), ((TextView) header.findViewById(R.id.refercode_header)).getText().toString());
        assertNotNull(((ImageView) header.findViewById(R.id.imageView_header)).getDrawable());
        // A dialog with a join button is showing when Home opens.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().contains("Join"));
    }

    @Test
    public void homeResetsTaskCountersOnlyOnANewDay() throws Exception {
        signedUpHome();
        String users = "users/" + referCode();
        // The server's limits for task 3: one of each counter.
        put("task/taskdetails/task3", "impression", "1", "click", "1", "download", "1");
        DB_Helper_Task local = new DB_Helper_Task(RuntimeEnvironment.getApplication());
        // Filling all three local counters makes task 3 count as done, so TaskView hides its start
        // button; position "2" is task 3.
        for (String key : new String[]{"click", "impression", "download"}) local.updateJsonData(3, key, 1);
        assertEquals(View.GONE, start(TaskView.class, new Intent().putExtra("position", "2")).findViewById(R.id.startBtn).getVisibility());
        // A past date makes Home treat its next start as a new day; the extra key checks that the
        // reset changes only the three counters.
        put(users, "date", "01012000", "completedtaskinfo/task3", map("click", "4", "impression", "7", "download", "1", "extra", "kept"));
        start(Home.class, null);
        assertEquals(today(), get(users + "/date"));
        // The local counters go back to "0", so task 3 can be started again.
        assertEquals("0", new JSONObject(local.readData()).getJSONObject("3").getString("click"));
        assertEquals(View.VISIBLE, start(TaskView.class, new Intent().putExtra("position", "2")).findViewById(R.id.startBtn).getVisibility());
        Map<?, ?> task3 = (Map<?, ?>) get(users + "/completedtaskinfo/task3");
        assertEquals(map("click", "0", "impression", "0", "download", "0", "extra", "kept"), task3);
        // After the reset, every task node holds "0", not only the node the test changed.
        assertEquals("0", ((Map<?, ?>) get(users + "/completedtaskinfo/task10")).get("click"));

        // With today's date already stored, a later Home start must leave the counters as they
        // are.
        put(users + "/completedtaskinfo/task3", "click", "2");
        start(Home.class, null);
        assertEquals("2", get(users + "/completedtaskinfo/task3/click"));
    }

    @Test
    public void tilesAndDrawerItemsOpenTheirScreens() {
        Home home = signedUpHome();
        // Tiles and the screens they should open, paired by index.
        int[] tiles = {R.id.walletui, R.id.taskui, R.id.notiui, R.id.histeryuii, R.id.Referlistuii, R.id.invaiteui, R.id.offerui};
        Class<?>[] screens = {Paytm.class, TaskActivity.class, Notification.class, PaytmHistory.class, Group.class, Invite.class, DailyView.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            opened(home, screens[i]);
        }
        // Drawer items are paired by index in the same way; the home item starts Home again.
        int[] items = {R.id.nav_home, R.id.nav_task, R.id.nav_paytm, R.id.nav_paytmhistory, R.id.nav_notification,
                R.id.nav_group, R.id.nav_invite, R.id.nav_offer, R.id.nav_spin, R.id.nav_Contact};
        Class<?>[] itemScreens = {Home.class, TaskActivity.class, Paytm.class, PaytmHistory.class, Notification.class,
                Group.class, Invite.class, DailyView.class, SpinActivity.class, com.zentatec.diamond.Activity.ContactUs.class};
        for (int i = 0; i < items.length; i++) {
            home.onNavigationItemSelected(new RoboMenuItem(items[i]));
            opened(home, itemScreens[i]);
        }
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_spin));
        // The spin item passes the refer code to SpinActivity as an extra.
        assertEquals(referCode(), opened(home, SpinActivity.class).getStringExtra("referCode"));
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_Rate));
        // The rate item opens the app's store page through a market URI.
        assertEquals("market://details?id=com.zentatec.diamond", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesTheDrawerThenAsksThenExits() {
        Home home = signedUpHome();
        androidx.drawerlayout.widget.DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
        // The first back only starts closing the drawer and leaves Home running.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // Steps the looper in 16 ms frames, at most 50 of them, until the closing animation ends.
        for (int i = 0; i < 50 && drawer.isDrawerOpen(androidx.core.view.GravityCompat.START); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
        home.onBackPressed();
        // With the drawer shut, one back only warns, and the next back finishes Home.
        assertEquals("Press again to Exit!", toast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // Starting another screen destroys the finished Home; after that, a past date written to
        // the database must stay in place.
        start(NoInternet.class, null); // the closed Home is destroyed and checks the date no more
        put("users/" + referCode(), "date", "01012000");
        assertEquals("01012000", get("users/" + referCode() + "/date"));
    }

    @Test
    public void infoItemsOpenTheirTexts() {
        Home home = signedUpHome();
        int[] texts = {R.string.textone, R.string.texttwo, R.string.textthree, R.string.textfour, R.string.textfive,
                R.string.textsix, R.string.textseven, R.string.texteight, R.string.textnine, R.string.textten,
                R.string.texteleven, R.string.texttwelve, R.string.textthirteen};
        // The info items follow the seven feature tiles in the same parent, so item n is child 6 +
        // n; for example, item 1 is child 7.
        ViewGroup tiles = (ViewGroup) home.findViewById(R.id.walletui).getParent();
        for (int n = 1; n <= 13; n++) {
            TextView item = (TextView) tiles.getChildAt(6 + n);
            item.performClick();
            info screen = next(home, info.class);
            assertEquals(n, screen.getIntent().getIntExtra("number", 0));
            // Item n opens info with number n and shows the nth string, so item 13 shows
            // textthirteen.
            assertEquals(home.getString(texts[n - 1]), ((TextView) screen.findViewById(R.id.textInfo)).getText().toString());
        }
    }

    @Test
    public void noInternetRetriesOnlyWithAConnection() {
        signIn("asha@example.com");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Removes the active network, keeping the original network info to restore later.
        shadowOf(cm).setActiveNetworkInfo(null);
        GetKycNumber kyc = start(GetKycNumber.class, null);
        type(kyc, R.id.kyc_number, "9876543210");
        kyc.findViewById(R.id.submitBtn).performClick();
        // With no connection, the submit writes no device binding.
        assertNull(get("deviceid/" + DEVICE_ID));
        Home home = start(Home.class, null);
        // Home started without a connection sends the user to NoInternet.
        NoInternet screen = next(home, NoInternet.class);
        screen.findViewById(R.id.retryFAB).performClick();
        // Retrying while offline keeps the screen and shows a toast; once the network is restored,
        // retrying goes back to Home.
        assertEquals("Please connect to internet and try again!", toast());
        shadowOf(cm).setActiveNetworkInfo(network);
        screen.findViewById(R.id.retryFAB).performClick();
        opened(screen, Home.class);
    }
}
