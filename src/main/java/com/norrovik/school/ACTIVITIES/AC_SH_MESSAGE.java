/*
 * Shows the static ac_sh_message layout under a fixed title; all other behaviour comes from
 * BaseActivity.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;

import com.norrovik.alnahdah.R;

public class AC_SH_MESSAGE extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.ac_sh_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        title = "رسالتنا";

        super.onCreate(savedInstanceState);

    }
}
