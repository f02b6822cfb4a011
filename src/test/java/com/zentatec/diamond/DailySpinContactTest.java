/*
 * Tests the daily-view offer page, the spin screen and the contact form, each starting from a
 * freshly signed-up Home. The offer test checks three things: leaving the page early stops its
 * timer and pays nothing, a later change to the offer URL does not reach an already loaded page,
 * and staying the full five minutes credits the offer's points once. The spin and contact tests
 * check a single use against the local record and the database. They then check that both stop
 * once the day's allowance is spent.
 */
package com.zentatec.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zentatec.diamond.Activity.ContactUs;
import com.zentatec.diamond.Activity.DailyView;
import com.zentatec.diamond.Activity.Home;
import com.zentatec.diamond.Activity.WebViews;
import com.zentatec.diamond.db_helper.DB_Helper;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class DailySpinContactTest extends AppHost {

    private static WebViews dailyViewTwo(Home home) {
        // Sets up the second offer: its URL and the points it pays.
        put("url/url2", "url", "https://example.com/offer", "point", "15");
        home.findViewById(R.id.offerui).performClick();
        // The offer entry is reached by its position beside the ad view, and the asserts below tie
        // that entry to offer number 2 and its URL.
        DailyView daily = next(home, DailyView.class);
        ((android.view.ViewGroup) daily.findViewById(R.id.adView).getParent()).getChildAt(2).performClick();
        WebViews page = next(daily, WebViews.class);
        assertEquals(2, page.getIntent().getIntExtra("number", 0));
        assertEquals("https://example.com/offer", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        return page;
    }

    @Test
    public void dailyViewPaysAfterFiveMinutesOnly() throws InterruptedException {
        Home home = signedUpHome();
        WebViews page = dailyViewTwo(home);
        TextView stopped = page.findViewById(R.id.tv_timer);
        // Leaves the page early and goes back to DailyView; the old page's timer view is kept to
        // show that it no longer ticks.
        page.onBackPressed();
        DailyView daily = next(page, DailyView.class);
        idle();
        String shown = stopped.getText().toString();
        // This is a real sleep, because the timer runs on its own thread; after it, the text must
        // not have changed.
        Thread.sleep(1200);
        idle();
        assertEquals(shown, stopped.getText().toString());
        // Changing the offer after the page has loaded must not reload the page.
        put("url/url2", "url", "https://example.com/moved");
        assertEquals("https://example.com/offer", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // Offer three has no entry in the database, so opening it and waiting five minutes must
        // leave the balance at "0".
        daily.onClickThreeView(null); // a page with no entry pays nothing
        next(daily, WebViews.class);
        pass(300);
        assertEquals("0", new DB_Helper(home).getBalance());

        page = dailyViewTwo(home);
        TextView timer = page.findViewById(R.id.tv_timer);
        // Polls up to 40 times, 50 ms apart, until the timer shows text, because the looper does
        // not drive the timer's thread.
        for (int wait = 0; wait < 40 && timer.getText().length() == 0; wait++) { // the timer ticks on its own thread
            Thread.sleep(50);
            idle();
        }
        // After its first tick, a five-minute timer shows four-and-some minutes.
        assertTrue(timer.getText().toString().matches("4:\\d+"));
        pass(300);
        assertTrue(ShadowToast.showedToast("COMPLETED!!!"));
        // The 15 points configured for url2 are added to a zero balance.
        assertEquals("15", new DB_Helper(home).getBalance());
        // Completion sends the user back to DailyView.
        opened(page, DailyView.class);
    }

    @Test
    public void spinAddsARewardFromTheListAndUsesASpin() {
        Home home = signedUpHome();
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_spin));
        SpinActivity spin = next(home, SpinActivity.class);
        // A fresh sign-up starts with three spins.
        assertEquals("Free spins left today: 3", ((TextView) spin.findViewById(R.id.tv_spins)).getText().toString());
        spin.findViewById(R.id.spinBtn).performClick();
        int balance = Integer.parseInt(new DB_Helper(spin).getBalance());
        boolean drawn = false;
        // The balance starts at "0", so after one spin it must equal one of the reward values.
        for (int reward : spin.getResources().getIntArray(R.array.spin_rewards)) drawn |= reward == balance;
        assertTrue(drawn);
        assertEquals("You won " + balance + " points!", ((TextView) spin.findViewById(R.id.tv_reward)).getText().toString());
        assertEquals("Free spins left today: 2", ((TextView) spin.findViewById(R.id.tv_spins)).getText().toString());
    }

    @Test
    public void contactUsSendsAQueryAndNoMoreThanOneADay() {
        Home home = signedUpHome();
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_Contact));
        ContactUs contact = next(home, ContactUs.class);
        contact.findViewById(R.id.sendBtn).performClick();
        assertEquals("Please enter your message", ((EditText) contact.findViewById(R.id.et_query)).getError().toString());

        type(contact, R.id.et_query, "When is my payout?");
        contact.findViewById(R.id.sendBtn).performClick();
        idle();
        assertEquals("Query sent!", toast());
        // The query's push key is not known in advance, so the test takes the first child of the
        // user's query node.
        Map<?, ?> queries = (Map<?, ?>) get("query/" + referCode());
        Map<?, ?> query = (Map<?, ?>) queries.values().iterator().next();
        assertEquals("When is my payout?", query.get("message"));
        assertEquals("asha@example.com", query.get("email"));
        assertTrue(query.containsKey("time"));
        contact.onBackPressed();
        opened(contact, Home.class);
    }

    @Test
    public void spinsAndQueriesStopWhenTodaysAreUsed() {
        Home home = signedUpHome();
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_spin));
        SpinActivity spin = next(home, SpinActivity.class);
        // Uses all three spins; the fourth tap must refuse and leave the balance unchanged.
        for (int i = 0; i < 3; i++) spin.findViewById(R.id.spinBtn).performClick();
        String balance = new DB_Helper(spin).getBalance();
        spin.findViewById(R.id.spinBtn).performClick();
        assertEquals("No free spins left today!", toast());
        assertEquals(balance, new DB_Helper(spin).getBalance());

        // Both sends use the allowance left over from sign-up: the first succeeds, the second hits
        // the limit, and only one child ends up under the user's query node.
        ContactUs contact = start(ContactUs.class, null);
        type(contact, R.id.et_query, "First");
        contact.findViewById(R.id.sendBtn).performClick();
        type(contact, R.id.et_query, "Second");
        contact.findViewById(R.id.sendBtn).performClick();
        idle();
        assertEquals("You can send only one query a day!", toast());
        assertEquals(1, ((Map<?, ?>) get("query/" + referCode())).size());
    }
}
