/*
 * Shows a student's violations and the actions taken, loaded from stu_violations.php for the
 * branch and student ids in the intent, in the shared master layout.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;

import com.norrovik.alnahdah.R;

public class AC_SYS_VIOLATIONS extends BaseDataActivity{

    @Override
    protected int getLayoutId() {
        return R.layout.ac_sys__master;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        title =  "المخالفات والإجراءات";
        requestTag = "GET_STU_VIOLATIONS";

        // initialize data
        byte branId  ;
        long stuId;
        // A missing extra makes either id 0.
        stuId = getIntent().getLongExtra("stu_id" , 0);
        branId = getIntent().getByteExtra("bran_id" , (byte) 0);


        url = getString(R.string.website_base) + "json/stu_violations.php?bran_id=" + branId + "&stu_id=" + stuId ;
        pageQuery = "stu_violations.php?bran_id=" + branId + "&stu_id=" + stuId ;

        super.onCreate(savedInstanceState);

    }
}
