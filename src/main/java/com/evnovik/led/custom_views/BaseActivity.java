/*
 * Makes a layout's Toolbar the support action bar, then sets its title and up arrow from code.
 * setToolbarTitle uses the action bar that setupToolbar installs, so setupToolbar has to run
 * first. Pressing the up arrow finishes the screen and reports the press as handled.
 */
package com.evnovik.led.custom_views;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: puts a layout's Toolbar in place of the action bar.
 */
public class BaseActivity extends AppCompatActivity {

    public void setupToolbar(int toolbarId) {
        setSupportActionBar(findViewById(toolbarId));
    }

    /**
     * showBack shows the up arrow, which closes the screen.
     */
    public void setToolbarTitle(String title, boolean showBack) {
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
