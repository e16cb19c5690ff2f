/*
 * Shows one student's semester grades from grade_sem.php, using the branch and student ids in the
 * launching intent and a two-tab TabLayout. onCreate sets title, requestTag, url and pageQuery for
 * semester 1 before handing over to BaseDataActivity, and then binds the tabs. Each later tab
 * change cancels pending requests under requestTag, rebuilds url and pageQuery with the new
 * semester and calls loadData.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.norrovik.alnahdah.R;

import helpers.RequestManager;

import app.util.TokenSendState;

public class AC_SYS_GRADE_SEM extends BaseDataActivity{

    /**
     * semId starts at 1, so the first query asks for semester 1, which matches tab 1 selected in
     * onCreate; onCreate replaces branId's initial value.
     */
    private byte semId = 1 , branId = 1;
    private Long stuId;
    private TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_sys_grade_sem;
    }

    private void bindViews() {

        // bind tab layout
        tabLayout = findViewById(R.id.TL);
    }

    private void setupTabListener() {

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                RequestManager.getInstance(AC_SYS_GRADE_SEM.this.getApplicationContext()).cancelPendingRequests(requestTag);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // When tab.getPosition() is 0 this requests semester 2, and any other value
                // requests 1. Both query strings are rebuilt with it before loadData.
                if(tab.getPosition()==0)
                    semId = (byte) 2;
                else
                    semId = (byte)1;

                url = getString(R.string.website_base) + "json/grade_sem.php?bran_id=" + branId + "&stu_id=" + stuId + "&sem_id=" + semId ;
                pageQuery = "grade_sem.php?bran_id=" + branId + "&stu_id=" + stuId + "&sem_id=" + semId ;

                loadData();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        title =  "التحصيل الفصلي";
        requestTag = "GET_GRADE_SEM";

        // A missing extra leaves stuId or branId at 0, and that 0 is sent in the query.
        stuId = getIntent().getLongExtra("stu_id" , 0);
        branId = getIntent().getByteExtra("bran_id" , (byte) 0);

        url = getString(R.string.website_base) + "json/grade_sem.php?bran_id=" + branId + "&stu_id=" + stuId + "&sem_id=" + semId ;
        pageQuery = "grade_sem.php?bran_id=" + branId + "&stu_id=" + stuId + "&sem_id=" + semId ;

        super.onCreate(savedInstanceState);

        bindViews();
        // Tab 1 is selected before the listener is attached, so this selection does not run
        // onTabSelected and the semId 1 query built above stays in place.
        tabLayout.getTabAt(1).select();
        setupTabListener();

        // setup some style
        tabLayout.setBackgroundColor(TokenSendState.tabBgColor);
        tabLayout.setSelectedTabIndicatorColor(TokenSendState.tabIndicatorColor);
        tabLayout.setTabTextColors(TokenSendState.tabNotSelectedColor , TokenSendState.tabSelectedColor);
    }
}
