/*
 * Shows the semester grade summary for the intent's user id and switches between the two semesters
 * with a TabLayout. onCreate sets the semester 1 query before BaseDataActivity sets up, selects
 * tab 1, then attaches the listener and styles the tabs with colors from TokenSendState. Changing
 * tabs cancels pending requests under requestTag, then rebuilds url and pageQuery for the chosen
 * semester and reloads.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.norrovik.alnahdah.R;

import helpers.RequestManager;

import app.util.TokenSendState;

public class AC_SYS__PAR_GRADE_SEM extends BaseDataActivity {

    // data
    byte semId = 1;
    String userId;

    // views
    TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_sys_grade_sem;
    }

    void bindTabLayout() {
        tabLayout = findViewById(R.id.TL);
    }

    void setupTabListener() {

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                // cancel the pending request if found
                RequestManager.getInstance(AC_SYS__PAR_GRADE_SEM.this.getApplicationContext()).cancelPendingRequests(AC_SYS__PAR_GRADE_SEM.this.requestTag);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {


                // A tab.getPosition() of 0 selects semester 2, and any other value selects semester
                // 1.
                if (tab.getPosition() == 0)
                    semId = (byte) 2;
                else
                    semId = (byte) 1;

                // Change the urls
                url = getString(R.string.website_base) + "json/par_grade_sem.php?user_id=" + userId + "&sem_id=" + semId;
                pageQuery = "par_grade_sem.php?user_id=" + userId + "&sem_id=" + semId;
                // reload data
                loadData();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        title = "ملخص التحصيل الفصلي";
        requestTag = "GET_PAR_GRADE_SEM";

        // If user_id is absent, this is null and the query carries the text "null".
        userId = getIntent().getStringExtra("user_id");

        url = getString(R.string.website_base) + "json/par_grade_sem.php?user_id=" + userId + "&sem_id=" + semId;
        pageQuery = "par_grade_sem.php?user_id=" + userId + "&sem_id=" + semId;

        super.onCreate(savedInstanceState);

        bindTabLayout();
        // The selection happens before setupTabListener attaches the listener, so it fires no
        // onTabSelected and the semester 1 query built above stays in place.
        tabLayout.getTabAt(1).select();
        setupTabListener();

        // setup some style
        tabLayout.setBackgroundColor(TokenSendState.tabBgColor);
        tabLayout.setSelectedTabIndicatorColor(TokenSendState.tabIndicatorColor);
        tabLayout.setTabTextColors(TokenSendState.tabNotSelectedColor, TokenSendState.tabSelectedColor);
    }
}
