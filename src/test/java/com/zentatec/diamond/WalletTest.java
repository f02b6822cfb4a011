/*
 * Tests of the wallet screen: what it shows, the checks on a transfer request and the history of
 * requests. The balance and the total withdrawn live in DB_Helper, the minimum in
 * values/minimumwithdraw and each request under paytm/ plus the user's refer code. wallet writes
 * the minimum before opening the screen so it is read on start, and transfer returns the snackbar
 * message of one attempt and then lets 5 s pass.
 */
package com.zentatec.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatec.diamond.Activity.Home;
import com.zentatec.diamond.Activity.NoInternet;
import com.zentatec.diamond.Activity.Paytm;
import com.zentatec.diamond.Activity.PaytmHistory;
import com.zentatec.diamond.db_helper.DB_Helper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class WalletTest extends AppHost {

    /**
     * Throws if the id is not a TextView on this screen.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Paytm wallet(Home home) {
        put("values", "minimumwithdraw", "50");
        home.findViewById(R.id.walletui).performClick();
        Paytm paytm = next(home, Paytm.class);
        pass(3);
        return paytm;
    }

    private static String transfer(Paytm paytm, String amount) {
        type(paytm, R.id.et_withdraw_amount, amount);
        paytm.findViewById(R.id.transferBtn).performClick();
        idle();
        // The Material snackbar's text view, which must already show by the time idle returns.
        String shown = text(paytm, com.google.android.material.R.id.snackbar_text);
        pass(5);
        return shown;
    }

    @Test
    public void walletShowsTheAccountAndSendsATransferRequest() {
        Home home = signedUpHome();
        new DB_Helper(home).setBalance(100);
        Paytm paytm = wallet(home);
        assertEquals(View.VISIBLE, paytm.findViewById(R.id.linearpaytm).getVisibility());
        assertEquals("100", text(paytm, R.id.tv_finalbalance));
        assertEquals("100", text(paytm, R.id.tv_income));
        assertEquals("9876543210", text(paytm, R.id.tv_paytmnumber));
        assertEquals("0", text(paytm, R.id.tv_withdraw));
        assertEquals("Minimum withdraw amount : ₹ 50", text(paytm, R.id.tv_minimumWithdrawAmount));

        assertEquals("Transfer request sent!!!", transfer(paytm, "60"));
        DB_Helper user = new DB_Helper(paytm);
        // 100 less 60 leaves 40, and the 60 moves to the total withdrawn.
        assertEquals("40", user.getBalance());
        assertEquals("60", user.getTotalWithdrawn());
        assertEquals("40", text(paytm, R.id.tv_finalbalance));
        Map<?, ?> requests = (Map<?, ?>) get("paytm/" + referCode());
        // One request under a generated key, holding amount, number and time.
        assertEquals(1, requests.size());
        Map<?, ?> request = (Map<?, ?>) requests.values().iterator().next();
        assertEquals("60", request.get("amount"));
        assertEquals("9876543210", request.get("number"));
        assertTrue(request.containsKey("time"));

        paytm.onBackPressed();
        next(paytm, Home.class);
        new DB_Helper(paytm).setBalance(5);
        put("values", "minimumwithdraw", "60");
        // The closed wallet keeps its last text; later balance and minimum changes do not reach
        // it.
        assertEquals("40", text(paytm, R.id.tv_finalbalance));
    }

    @Test
    public void transferRefusesEmptyTooSmallAndTooLargeAmounts() {
        Home home = signedUpHome();
        new DB_Helper(home).setBalance(100);
        // Built directly, with no minimum in values yet; the tap there sends nothing, as the final
        // check shows.
        Paytm early = Robolectric.buildActivity(Paytm.class).setup().get(); // tapped before the minimum is known
        type(early, R.id.et_withdraw_amount, "60");
        early.findViewById(R.id.transferBtn).performClick();
        Paytm paytm = wallet(home);
        paytm.findViewById(R.id.transferBtn).performClick();
        assertEquals("Please enter Amount!", ((EditText) paytm.findViewById(R.id.et_withdraw_amount)).getError().toString());
        // 49 is below the minimum of 50, and 101 is above the balance of 100.
        assertEquals("Minimum withdraw amount is ₹ 50", transfer(paytm, "49"));
        assertEquals("You've insufficient balance!!!", transfer(paytm, "101"));
        shadowOf((ConnectivityManager) paytm.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(paytm, R.id.et_withdraw_amount, "60");
        paytm.findViewById(R.id.transferBtn).performClick();
        // Without a network the transfer opens NoInternet and changes neither the balance nor
        // remote data.
        opened(paytm, NoInternet.class);
        assertEquals("100", new DB_Helper(paytm).getBalance());
        assertNull(get("paytm"));
    }

    @Test
    public void historyListsEachTransferInOrder() {
        Home home = signedUpHome();
        home.findViewById(R.id.histeryuii).performClick();
        PaytmHistory empty = next(home, PaytmHistory.class);
        // Before any transfer the history sets no adapter at all.
        assertNull(((RecyclerView) empty.findViewById(R.id.recycler_view_paytmhistory)).getAdapter());

        new DB_Helper(home).setBalance(200);
        Paytm paytm = wallet(home);
        transfer(paytm, "60");
        // Both fit: 200 less 60 leaves 140, which still covers 70.
        transfer(paytm, "70");
        paytm.onBackPressed();
        Home again = next(paytm, Home.class);
        again.findViewById(R.id.histeryuii).performClick();
        PaytmHistory history = next(again, PaytmHistory.class);
        RecyclerView list = history.findViewById(R.id.recycler_view_paytmhistory);
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows come oldest first, each the amount after a rupee sign.
        assertEquals("₹ 60", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("₹ 70", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
        history.onBackPressed();
        opened(history, Home.class);
    }
}
