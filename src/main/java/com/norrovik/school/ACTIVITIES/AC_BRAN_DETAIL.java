/*
 * Shows a fixed address screen with a title, body text and image taken from resources, plus a row
 * that opens the school location in the maps app. onCreate builds an explicit view intent aimed at
 * the maps activity. The row is shown and given a click listener only when that intent resolves
 * and the location string is not empty, so onClick only runs after mapIntent is set. Both methods
 * swallow any exception.
 */
package com.norrovik.school.ACTIVITIES;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovik.alnahdah.R;

public class AC_BRAN_DETAIL extends BaseActivity implements View.OnClickListener {
    private Intent mapIntent;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_bran_detail;
    }

    @Override
    public void onClick(View v) {
        try {
            // The location string is parsed again at click time and set as the data of the intent
            // built in onCreate.
            Uri geoLocation = Uri.parse(getString(R.string.school_place_in_map));
            mapIntent.setData(geoLocation);
            startActivity(mapIntent);
        } catch (Exception ignored) {
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        try {
            title = "عنواننا";
            super.onCreate(savedInstanceState);
            mapIntent=new Intent(Intent.ACTION_VIEW);
            mapIntent.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
            ((TextView) findViewById(R.id.TXT_LOCALTION)).setText("موقع المدرسة على الخريطة");
            ((TextView) findViewById(R.id.TXT_TITLE)).setText(getString(R.string.app_bar_title));
            ((TextView) findViewById(R.id.TXT_CONTENT)).setText(R.string.Bran_1);
            ((ImageView) findViewById(R.id.IMG1)).setImageResource(R.drawable.bran_1);
            // resolveActivity returns null when no installed activity matches the explicit
            // component, for example when the maps app is absent, and the row is then hidden.
            if (getPackageManager().resolveActivity(mapIntent, 0) != null && getString(R.string.school_place_in_map).length() != 0) {
                findViewById(R.id.L_POSITION).setVisibility(View.VISIBLE);
                findViewById(R.id.L_POSITION).setOnClickListener(this);
            } else
                findViewById(R.id.L_POSITION).setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }
}
