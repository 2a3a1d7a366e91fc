/*
 * Hosts the login screen: marks the shared session's process state as 2, then inflates the layout
 * and places a LoginFragment in its container.
 */
package com.renralio.train.app.login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.lifecycle.AppSession;

import com.renralio.train.R;

public class LoginActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppSession.instance == null) {
            AppSession.instance = new AppSession();
        }
        AppSession.instance.processState = 2;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new LoginFragment())
                    .commitNow();  // 同步替换
        }
    }
}
