/*
 * A generic content screen filled entirely from intent extras. ac_title sets the action bar title,
 * and the presence of title only toggles the title view. img sets a drawable resource and shows
 * the image card with both manager lines, and content fills the body. Each view is hidden when its
 * extra is absent.
 */
package com.norrovik.school.ACTIVITIES;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovik.alnahdah.R;

public class AC_CONTENT extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ac_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent=getIntent();
        if (intent.hasExtra("ac_title"))
            getSupportActionBar().setTitle(intent.getStringExtra("ac_title"));

        // Only the key's presence matters here; the extra's text is not written into the view.
        if (intent.hasExtra("title"))
            findViewById(R.id.txt_TITLE).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.txt_TITLE).setVisibility(View.GONE);

        if (intent.hasExtra("img")) {
            findViewById(R.id.card_img).setVisibility(View.VISIBLE);
            ((ImageView)findViewById(R.id.IMG)).setImageResource(intent.getIntExtra("img",0));
            findViewById(R.id.txt_MANAGER1).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_MANAGER2).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.card_img).setVisibility(View.GONE);
            findViewById(R.id.txt_MANAGER1).setVisibility(View.GONE);
            findViewById(R.id.txt_MANAGER2).setVisibility(View.GONE);
        }

        if (intent.hasExtra("content")){
            findViewById(R.id.txt_CONTENT).setVisibility(View.VISIBLE);
            ((TextView)(findViewById(R.id.txt_CONTENT))).setText(intent.getStringExtra("content"));
        }
        else
            findViewById(R.id.txt_CONTENT).setVisibility(View.GONE);

    }


}
