/*
 * Tests of the task list, one task's screen and the ad flow that counts impressions, clicks and
 * downloads toward a task's targets and pays its points once. Remote data comes from put:
 * task/taskcount, each task's targets under task/taskdetails/taskN and the reward under values.
 * Local progress lives in DB_Helper_Task as JSON keyed by task number, and the balance in
 * DB_Helper. TaskView's position extra starts at 0 while task numbers start at 1, so position "1"
 * is task2.
 */
package com.zentatec.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatec.diamond.Activity.AdActivity;
import com.zentatec.diamond.Activity.Home;
import com.zentatec.diamond.Activity.TaskActivity;
import com.zentatec.diamond.Activity.TaskView;
import com.zentatec.diamond.db_helper.DB_Helper;
import com.zentatec.diamond.db_helper.DB_Helper_Task;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's classes are instrumented, so their System.currentTimeMillis() follows the looper clock. */
@Config(instrumentedPackages = "com.zentatec.diamond")
public class TaskTest extends AppHost {

    /**
     * Set by signedUpWithTasks, which each test calls first.
     */
    private Home home;

    private void signedUpWithTasks() {
        home = signedUpHome();
        // Three tasks; task2 needs one impression, one click and one download.
        put("task/taskcount", "count", "3");
        put("task/taskdetails/task2", "impression", "1", "click", "1", "download", "1");
    }

    private TaskView taskTwo() {
        return start(TaskView.class, new Intent().putExtra("position", "1"));
    }

    private static String counter(String key) throws Exception {
        // Counters are strings under the task key "2"; this throws if task 2 has no local entry
        // yet.
        return new JSONObject(new DB_Helper_Task(RuntimeEnvironment.getApplication()).readData()).getJSONObject("2").getString(key);
    }

    @Test
    public void taskListShowsTheCountAndOpensATask() {
        signedUpWithTasks();
        home.findViewById(R.id.taskui).performClick();
        TaskActivity tasks = next(home, TaskActivity.class);
        pass(3);
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        // A RecyclerView makes view holders only after measure and layout; without them the lookup
        // below returns null.
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("1", opened(tasks, TaskView.class).getStringExtra("position"));
        tasks.onBackPressed();
        next(tasks, Home.class);
        put("task/taskcount", "count", "4");
        // The adapter keeps the count it loaded; the later change does not reach it.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void taskViewShowsTargetsAndCountersAndStartsTheAd() throws Exception {
        signedUpWithTasks();
        TaskView view = taskTwo();
        // Remaining downloads is the target 1 less 0 done.
        assertEquals("1", ((TextView) view.findViewById(R.id.remaining_dnld)).getText().toString());
        assertEquals("0", ((TextView) view.findViewById(R.id.completed_clk)).getText().toString());
        view.findViewById(R.id.startBtn).performClick();
        Intent ad = opened(view, AdActivity.class);
        assertEquals(2, ad.getIntExtra("tasknumber", 0));
        assertEquals(1, ad.getExtras().getInt("remainClk"));

        DB_Helper_Task counters = new DB_Helper_Task(view);
        // Meeting all three targets locally hides the start button on a freshly opened screen.
        for (String key : new String[]{"impression", "click", "download"}) counters.updateJsonData(2, key, 1);
        assertEquals(View.GONE, taskTwo().findViewById(R.id.startBtn).getVisibility());
        put("task/taskdetails/task2", "download", "2");
        // The open screen does not reload when a target changes.
        assertEquals("1", ((TextView) view.findViewById(R.id.remaining_dnld)).getText().toString());
        view.onBackPressed();
        opened(view, TaskActivity.class);

        // Position "2" is task3, which has no details, so start opens nothing.
        TaskView missing = start(TaskView.class, new Intent().putExtra("position", "2"));
        missing.findViewById(R.id.startBtn).performClick();
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    @Test
    public void adCreditsViewsClicksDownloadsAndAwardsOnce() throws Exception {
        signedUpWithTasks();
        TaskView view = taskTwo();
        view.findViewById(R.id.startBtn).performClick();
        ActivityController<AdActivity> first = Robolectric.buildActivity(AdActivity.class, opened(view, AdActivity.class)).setup();
        // Runs the interstitial's posted load, after which its dialog is up.
        idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        shown.dismiss(); // before the task's points and targets have come
        idle();
        put("values", "taskpoints", "20");
        // Closing the ad before the points arrive counts the view only.
        assertEquals("1", counter("impression"));
        assertEquals("0", counter("click"));
        assertEquals("0", counter("download"));
        first.get().onBackPressed();
        first.destroy();

        view = taskTwo();
        view.findViewById(R.id.startBtn).performClick();
        AdActivity ad = next(view, AdActivity.class);
        shown = ShadowDialog.getLatestDialog();
        ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0).performClick();
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.sponsor";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // Installing a package while the ad is open counts as the download.
        shadowOf(ad.getPackageManager()).installPackage(app);
        pass(20);
        shown.dismiss();
        idle();
        assertEquals("2", counter("impression"));
        assertEquals("1", counter("click"));
        assertEquals("1", counter("download"));
        assertTrue(ShadowToast.showedToast("Task Completed!!!"));
        // All three targets are met, so the 20 task points from values are credited.
        assertEquals("20", new DB_Helper(ad).getBalance());

        put("values", "minimumwithdraw", "50");
        // A later change to values shows this toast but pays nothing more.
        assertEquals("Task not Completed!!!", toast());
        assertEquals("20", new DB_Helper(ad).getBalance());

        ad.onBackPressed();
        assertEquals("1", opened(ad, TaskView.class).getStringExtra("position"));
        // An ad for task 2 with nothing remaining does not pay again.
        start(AdActivity.class, new Intent().putExtra("tasknumber", 2).putExtra("remainView", 0).putExtra("remainClk", 0).putExtra("remainDnld", 0));
        assertEquals("20", new DB_Helper(ad).getBalance());
    }
}
