/*
 * Shows the exam timetables for the class section whose branch, department, level, class and
 * division ids come from the launching intent, loaded from test_table.php into the shared master
 * layout.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;

import com.norrovik.alnahdah.R;

public class AC_SYS_TEST_TABLE extends BaseDataActivity{

    @Override
    protected int getLayoutId() {
        return R.layout.ac_sys__master;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        title =  "جداول الإختبارات";
        requestTag = "GET_TEST_TABLE";

        // initialize data
        byte branId , depId , levelId , classId , divId;
        // Any missing extra defaults to 0 and is sent as 0; url and pageQuery are assigned before
        // super.onCreate runs.
        branId = getIntent().getByteExtra("bran_id" , (byte) 0);
        depId = getIntent().getByteExtra("dep_id" , (byte) 0);
        levelId = getIntent().getByteExtra("level_id" , (byte) 0);
        classId = getIntent().getByteExtra("class_id" , (byte) 0);
        divId = getIntent().getByteExtra("div_id" , (byte) 0);

        url = getString(R.string.website_base) + "json/test_table.php?bran_id=" + branId + "&dep_id=" + depId +
                "&level_id=" + levelId + "&class_id=" + classId + "&div_id=" + divId;
        pageQuery = "test_table.php?bran_id=" + branId + "&dep_id=" + depId +
                "&level_id=" + levelId + "&class_id=" + classId + "&div_id=" + divId;

        super.onCreate(savedInstanceState);

    }
}
