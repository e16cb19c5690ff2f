/*
 * Startup screen that prepares shared state, plays the logo animation, and after three seconds
 * opens AC_MAIN and finishes. When the stored APP_VERSION_CODE differs from 5, it resets
 * REF_IS_TOKEN_SENT and REF_IS_TOPIC_SUBSCRIBE to false and stores 5. Default colors are applied
 * first. When the ACTIVATE_REMOTE_CONFIG resource is true, remote config is fetched, and any color
 * string in it longer than five characters overrides the matching static field in TokenSendState.
 * The fetch and the three-second timer run independently, so colors that arrive after AC_MAIN
 * opens are still written.
 */
package com.norrovik.school.ACTIVITIES;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.TokenSendState;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norrovik.alnahdah.R;

import com.google.android.gms.tasks.Task;

public class AC_SPLASH extends AppCompatActivity {

    private FirebaseRemoteConfig remoteConfig;
    SharedPreferences prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_splash);

        prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // A missing key reads as 0, so a fresh install also takes this branch and writes 5.
        if (prefs.getInt("APP_VERSION_CODE", 0) != 5) {
            prefs.edit().putBoolean("REF_IS_TOKEN_SENT", false).apply();
            prefs.edit().putBoolean("REF_IS_TOPIC_SUBSCRIBE", false).apply();
            prefs.edit().putInt("APP_VERSION_CODE", 5).apply();
        }

        applyDefaultColors();

        if (getResources().getBoolean(R.bool.ACTIVATE_REMOTE_CONFIG)) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            // Registers the in-app defaults from R.xml.defaults before the fetch.
            remoteConfig.setDefaultsAsync(R.xml.defaults);

            fetchRemoteConfig();
        }

        ImageView logoView = findViewById(R.id.IMG);
        Animation fadeAnimation = AnimationUtils.loadAnimation(AC_SPLASH.this, R.anim.scale);
        logoView.startAnimation(fadeAnimation);

        // A Handler built with no argument posts to this thread's looper, the main thread here.
        // openMain runs after 3000 ms whether or not the remote fetch has finished.
        new Handler().postDelayed(this::openMain, 3000);
    }

    private void fetchRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        try {
            // Colors are read in the completion listener, after fetchAndActivate has made the
            // fetched values current.
            remoteConfig.fetchAndActivate().addOnCompleteListener(this::applyRemoteColors);
            remoteConfig.activate();
        } catch (Exception e) {

        }
    }

    private void applyDefaultColors() {
        ((com.norrovik.school.application) getApplication()).applyDefaultColors();
    }

    /**
     * Does nothing when the fetch failed, so the defaults stay. For each key, a string longer than
     * five characters, such as "#1E88E5" with seven, is parsed by Color.parseColor and stored;
     * shorter or empty strings leave that field unchanged.
     */
    private void applyRemoteColors(Task task) {
        if (task.isSuccessful()) {

            String tColorPrimary = remoteConfig.getString("RC_ColorPrimary");
            if (tColorPrimary.length() > 5)
                TokenSendState.colorPrimary = Color.parseColor(tColorPrimary);

            String tColorPrimaryDark = remoteConfig.getString("RC_ColorPrimaryDark");
            if (tColorPrimaryDark.length() > 5)
                TokenSendState.colorPrimaryDark = Color.parseColor(tColorPrimaryDark);

            String tColorAccent = remoteConfig.getString("RC_ColorAccent");
            if (tColorAccent.length() > 5)
                TokenSendState.colorAccent = Color.parseColor(tColorAccent);

            String tTbTextColor = remoteConfig.getString("RC_ToolbarTextColor");
            if (tTbTextColor.length() > 5)
                TokenSendState.tbTextColor = Color.parseColor(tTbTextColor);

            String tTabBgColor = remoteConfig.getString("RC_TabBgColor");
            if (tTabBgColor.length() > 5)
                TokenSendState.tabBgColor = Color.parseColor(tTabBgColor);


            String tTabIndicatorColor = remoteConfig.getString("RC_TabIndicatorColor");
            if (tTabIndicatorColor.length() > 5)
                TokenSendState.tabIndicatorColor = Color.parseColor(tTabIndicatorColor);


            String tTabSelectedColor = remoteConfig.getString("RC_TabSelectedColor");
            if (tTabSelectedColor.length() > 5)
                TokenSendState.tabSelectedColor = Color.parseColor(tTabSelectedColor);


            String tTabNotSelectedColor = remoteConfig.getString("RC_TabNotSelectedColor");
            if (tTabNotSelectedColor.length() > 5)
                TokenSendState.tabNotSelectedColor = Color.parseColor(tTabNotSelectedColor);


        }
    }

    private void openMain() {
        Intent intent = new Intent(this, AC_MAIN.class);
        startActivity(intent);

        // Removes the splash from the back stack, so Back from the main screen does not return
        // here.
        finish();
    }

    /**
     * Left empty, so Back does nothing while the splash is showing.
     */
    @Override
    public void onBackPressed() {

    }
}
