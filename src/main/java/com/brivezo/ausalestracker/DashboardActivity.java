/*
 * Starts the dashboard screen and then swaps whole screens in the single dashboard_fragment
 * container. The starting dashboard is added once and is never put on the back stack, so it is
 * what Back returns to. Each menu pick replaces the current screen and records it on the back
 * stack, so Back steps through the screens in the order they were opened.
 */
package com.brivezo.ausalestracker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.brivezo.ausalestracker.fragments.DashboardActivityFragment;
import com.brivezo.ausalestracker.fragments.FragmentNotification;
import com.brivezo.ausalestracker.fragments.FragmentProfile;
import com.brivezo.ausalestracker.fragments.FragmentSuport;

/**
 * Holds the dashboard and every screen opened from it in R.id.dashboard_fragment; its menu opens
 * the profile, the notifications and support.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // A null state means first creation. After a recreation the fragment manager restores the
        // fragments itself, and adding another here would put a second dashboard into the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.dashboard_fragment, new DashboardActivityFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.menu_profile:
                fragment = new FragmentProfile();
                break;
            case R.id.menu_notification:
                fragment = new FragmentNotification();
                break;
            case R.id.menu_support:
                fragment = new FragmentSuport();
                break;
            // Items not handled here go to the superclass, so its own handling still applies.
            default:
                return super.onOptionsItemSelected(item);
        }
        // replace drops the screen currently in the container, and addToBackStack under the name
        // dashboard lets Back bring that screen back.
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_fragment, fragment)
                .addToBackStack("dashboard").commit();
        return true;
    }
}
