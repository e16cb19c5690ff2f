/*
 * Shows the text passed in the "message" intent extra and closes when button3 is tapped;
 * AC_SEND_NOTES opens it after a successful send.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrovik.alnahdah.R;

public class AC_OK extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_ok);

        String message = getIntent().getStringExtra("message");

        TextView messageText = findViewById(R.id.TV_MSG);
        messageText.setText(message);

        findViewById(R.id.button3).setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        finish();
    }
}
