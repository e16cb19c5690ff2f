/*
 * Application subclass that enables vector drawables from resources for AppCompat and, in
 * onCreate, copies theme, toolbar, action mode and tab colours from R.color into static fields of
 * TokenSendState. Because the fields are static, every later reader in the process sees these
 * values until something overwrites them.
 */
package com.norrovik.school;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import app.util.TokenSendState;

import com.norrovik.alnahdah.R;

public class application extends Application {
    static {
        // A static initializer, so this runs when the class loads, before onCreate.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // The colours hold the R.color defaults from process start on, also when a push started
        // the process and the splash did not run.
        applyDefaultColors();
    }

    /**
     * Public, so it can be called again to restore the resource defaults; each call re-reads all
     * fourteen colours.
     */
    public void applyDefaultColors() {
        TokenSendState.colorPrimary = getResources().getColor(R.color.colorPrimary);
        TokenSendState.colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
        TokenSendState.colorAccent = getResources().getColor(R.color.colorAccent);

        TokenSendState.tbMenuIconColor = getResources().getColor(R.color.TB_MenuIconColor);
        TokenSendState.tbNavigationIconColor = getResources().getColor(R.color.TB_NavigationIconColor);
        TokenSendState.tbOverflowIconColor = getResources().getColor(R.color.TB_OverflowIconColor);

        TokenSendState.actionModeMenuIconColor = getResources().getColor(R.color.ActionModeMenuIconColor);
        TokenSendState.actionModeCloseButtonColor = getResources().getColor(R.color.ActionModeCloseButtonColor);
        TokenSendState.actionModeOverflowIconColor = getResources().getColor(R.color.ActionModeOverflowIconColor);

        TokenSendState.tbTextColor = getResources().getColor(R.color.TB_TextColor);

        TokenSendState.tabBgColor = getResources().getColor(R.color.TabBgColor);
        TokenSendState.tabIndicatorColor = getResources().getColor(R.color.TabIndicatorColor);
        TokenSendState.tabSelectedColor = getResources().getColor(R.color.TabSelectedColor);
        TokenSendState.tabNotSelectedColor = getResources().getColor(R.color.TabNotSelectedColor);
    }
}
