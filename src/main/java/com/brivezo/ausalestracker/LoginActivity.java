package com.brivezo.ausalestracker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brivezo.ausalestracker.fragments.LoginFragment;

/**
 * Launcher: shows LoginFragment, which routes on at once when a session is stored.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Only on first creation; after a recreation the restored LoginFragment is already in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.login_fragment, new LoginFragment()).commit();
        }
    }
}
