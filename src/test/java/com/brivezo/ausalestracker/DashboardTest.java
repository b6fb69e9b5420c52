/*
 * Each test seeds meeting records in the stub server through meeting(), opens DashboardActivity
 * with a stored session, and waits on the main looper until the server's answers are shown. It
 * then reads the four counter TextViews, the chart's first series, or the intents the buttons
 * start. Only meetings of EMP001, the signed-in user, should count, and the two data tests each
 * add one meeting of EMP002 to show it is left out.
 */
package com.brivezo.ausalestracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.LocalDate;
import java.util.List;

import stubs.StubServer;

/** The dashboard: stats per range, the meeting chart, and the buttons that open other apps. */
public class DashboardTest extends AppTest {
    /**
     * Read once per test, so every seeded date and every expected value use the same day.
     */
    private final LocalDate today = LocalDate.now();

    @Test
    public void statsShowTheCountsOfEachRange() {
        signIn("EMP001");
        meeting("EMP001", today.minusDays(1), true, true, true);
        meeting("EMP001", today, true, false, false);
        meeting("EMP001", today, false, false, false);
        meeting("EMP001", today.minusMonths(1).withDayOfMonth(15), true, true, false);
        meeting("EMP002", today, true, true, true);
        // Yesterday falls in the current month, except on the 1st, when it is last month's last day.
        int a = today.getDayOfMonth() > 1 ? 1 : 0, b = 1 - a;
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitFor(() -> !stats(activity).startsWith("---") && callsAnswered());
        // The default range is yesterday, which holds one meeting that started, ended and was
        // interested.
        assertEquals("1 1 1 0", stats(activity));

        Spinner spinner = activity.findViewById(R.id.dashboard_report_spinner);
        // On the 15th: the current month holds today's two meetings and yesterday's one, giving
        // total 3, attended 2 (one of today's started) and converted 1. Last month holds only the
        // meeting of its 15th, ended without interest, giving 1 1 0 1.
        String[] expected = {(2 + a) + " " + (1 + a) + " " + a + " 0", (1 + b) + " " + (1 + b) + " " + b + " 1"};
        for (int choice = 1; choice <= 2; choice++) {
            // The server answers only once this block lets go of it: meanwhile the counters show "---".
            synchronized (server) {
                spinner.setSelection(choice);
                shadowOf(Looper.getMainLooper()).idle();
                // The request has gone out but is not yet answered, so the screen has already
                // cleared its counters while it waits.
                assertEquals("--- --- --- ---", stats(activity));
            }
            waitFor(() -> !stats(activity).startsWith("---") && callsAnswered());
            assertEquals(expected[choice - 1], stats(activity));
        }
        // The last range request is Last Month, which starts at the 1st of the previous month in
        // yyyy-MM-dd form.
        assertEquals(today.minusMonths(1).withDayOfMonth(1).toString(), server.last("user/meeting-stats-funnel").text("startDate"));
    }

    @Test
    public void chartHoldsTheLastSevenDaysOrZeroBarsWhenRefused() {
        signIn("EMP001");
        meeting("EMP001", today.minusDays(1), true, true, true);
        meeting("EMP001", today.minusDays(1), true, true, true);
        meeting("EMP001", today.minusDays(1), true, true, false);
        meeting("EMP001", today.minusDays(3), true, true, true);
        meeting("EMP002", today.minusDays(3), true, true, true);
        List<DataEntry> data = chartData();
        // Eight points, from seven days ago (i = 0) to today (i = 7).
        assertEquals(8, data.size());
        for (int i = 0; i < 8; i++) {
            LocalDate day = today.minusDays(7 - i);
            assertEquals(day.toString(), data.get(i).getValue("x"));
            // Yesterday's three meetings give 2, as the third is not interested; three days ago
            // gives 1, since EMP002's meeting is excluded.
            int converted = day.equals(today.minusDays(1)) ? 2 : day.equals(today.minusDays(3)) ? 1 : 0;
            assertEquals(converted, data.get(i).getValue("value"));
        }

        // Refused (the server no longer knows the session): zero bars for today and the six days before it.
        server.tokens.clear();
        data = chartData();
        assertEquals(7, data.size());
        for (int i = 0; i < 7; i++) {
            assertEquals(today.minusDays(6 - i).toString(), data.get(i).getValue("x"));
            assertEquals(0, data.get(i).getValue("value"));
        }
    }

    @Test
    public void otherAppButtonsOpenTheAppElseItsStorePage() {
        signIn("EMP001");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        int[] buttons = {R.id.brivezo, R.id.vinspect};
        String[] apps = {"in.auins.www.brivezo", "com.brivezo.auinspect"};
        for (int i = 0; i < 2; i++) {
            // Without the app installed, the tap opens its store page.
            activity.findViewById(buttons[i]).performClick();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + apps[i], store.getDataString());

            // Registering a launcher activity for the package makes it count as installed, so the
            // next tap starts that activity instead.
            ComponentName launcher = new ComponentName(apps[i], apps[i] + ".MainActivity");
            packages.addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(launcher, filter);
            activity.findViewById(buttons[i]).performClick();
            assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
        }
    }

    /** Opens the dashboard and returns the data its chart view holds once the graph has answered. */
    private List<DataEntry> chartData() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        AnyChartView chart = activity.findViewById(R.id.chart);
        // The chart is set only after the graph call is answered.
        waitFor(() -> chart.getChart() != null);
        return chart.getChart().getSeries().get(0).getData();
    }

    /** Stores a meeting as the meeting endpoints do (see the meeting record contract). */
    private void meeting(String employeeId, LocalDate date, boolean started, boolean ended, boolean interested) {
        // Ids m0, m1 and so on follow the list size, so each one is unique within a test.
        server.meetings.add(StubServer.obj("_id", "m" + server.meetings.size(), "user", employeeId, "date", date.toString(),
                "started", started, "ended", ended, "interested", interested));
    }

    private static String stats(DashboardActivity activity) {
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.dashboard_stats_total, R.id.dashboard_stats_attended, R.id.dashboard_stats_converted, R.id.dashboard_stats_lost}) {
            // Joined by single spaces, with none before the first value.
            text.append(text.length() > 0 ? " " : "").append(((TextView) activity.findViewById(id)).getText());
        }
        return text.toString();
    }
}
