package com.developer.arsltech.github;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.tubeshorts.app.R;

//Splash shown on top of MainActivity while it loads the start page
public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        //Close the Splash when MainActivity shows the Webview
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Closes on a fixed 1200 ms timer with no signal from MainActivity; LaunchTest
                // expects the WebView shown after the same delay.
                finish();
            }
        }, 1200);
    }
}
