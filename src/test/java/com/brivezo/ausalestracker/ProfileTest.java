/*
 * Checks three screens reached from the dashboard's options menu: profile, notifications and
 * support. openFromMenu signs in as EMP002, builds the dashboard, clicks a menu item and idles the
 * main looper, so the chosen screen is in place before any assert. Notifications are read from the
 * app's local notification table, which the test fills directly through DatabaseHandler before
 * opening the screen again. Support is checked only through the intents the activity starts.
 */
package com.brivezo.ausalestracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The dashboard menu's profile, notifications and support screens. */
public class ProfileTest extends AppTest {

    /** Signs in, opens the dashboard and picks menuItem from its options menu. */
    private DashboardActivity openFromMenu(int menuItem) {
        signIn("EMP002");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(menuItem);
        // The menu click's screen change runs on the main looper, so idling is needed before its
        // views can be found.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheSignedInUser() {
        DashboardActivity activity = openFromMenu(R.id.menu_profile);
        View screen = activity.findViewById(R.id.dashboard_fragment);
        // These values are the EMP002 seed user that the sign-in returned; the screen adds the
        // "EMP ID:", "EMAIL ID:" and similar labels.
        assertEquals("Ravi Kumar", text(screen, R.id.user_name));
        assertEquals("Male", text(screen, R.id.gender));
        assertEquals("EMP ID: EMP002", text(screen, R.id.emp_id));
        assertEquals("EMAIL ID: ravi@example.com", text(screen, R.id.email_id));
        assertEquals("MOBILE NO: 9876500002", text(screen, R.id.mobile_no));
        assertEquals("OFFICE REGION: West", text(screen, R.id.office_region));
    }

    @Test
    public void notificationsListTheStoredRows() {
        DashboardActivity activity = openFromMenu(R.id.menu_notification);
        ListView list = activity.findViewById(R.id.notification_list);
        assertEquals(0, list.getAdapter().getCount());

        // Rows go straight into the notification table's title and message columns, and the
        // handler is closed before the screen reads them.
        DatabaseHandler db = new DatabaseHandler(activity);
        for (String[] row : new String[][]{{"Target", "Ten meetings this week"}, {"Holiday", "Office closed Monday"}}) {
            ContentValues values = new ContentValues();
            values.put("title", row[0]);
            values.put("message", row[1]);
            db.getWritableDatabase().insert("notification", null, values);
        }
        db.close();
        // The list is read when the screen opens, so the menu item is clicked again to show the
        // new rows.
        shadowOf(activity).clickMenuItem(R.id.menu_notification);
        shadowOf(Looper.getMainLooper()).idle();

        // The list view is looked up again, because the second click may have put a new screen
        // with a new list in place.
        list = activity.findViewById(R.id.notification_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second inserted row, so the list keeps the order of insertion.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Holiday", text(row, R.id.title));
        assertEquals("Office closed Monday", text(row, R.id.body));
    }

    @Test
    public void supportCallsOnlyWithThePermissionAndMailsSuggestions() {
        DashboardActivity activity = openFromMenu(R.id.menu_support);
        // Started intents form a queue, so earlier ones are drained; otherwise the next assert
        // would read one of them instead of the support screen's.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop anything the dashboard started before the menu
        }
        activity.findViewById(R.id.call_us).performClick();
        // no call: the permission is asked for
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Once the permission is granted, the same click dials the support number with
        // ACTION_CALL.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.call_us).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100000", call.getDataString());

        // Suggestions go out as a chooser around an ACTION_SENDTO mailto intent with a fixed
        // subject.
        activity.findViewById(R.id.suggstions).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Suggestions", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
