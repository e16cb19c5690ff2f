package com.norrovik.school.ACTIVITIES;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norrovik.alnahdah.R;

/**
 * The student's screen, opened from the students tab with that student's extras (stu_id, stu_name,
 * bran_id, dep_id, level_id, class_id, div_id, names, gender, img_url). The title is the student's
 * name, worded for a girl when gender is F; each card opens one report, and every extra is passed
 * on so each report reads the ids it needs and its title follows the gender.
 */
public class AC_ST_MAIN extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.ac_st_main;
    }

    @Override
    public void onClick(View v) {
        Class<?> report;
        if (v.getId() == R.id.crd_GRADE_SEM)
            report = AC_SYS_GRADE_SEM.class;
        else if (v.getId() == R.id.crd_HOMEWORK)
            report = AC_SYS_HOMEWORK.class;
        else if (v.getId() == R.id.crd_LESSON_TABLE)
            report = AC_SYS_LESSON_TABLE.class;
        else if (v.getId() == R.id.crd_TEST_TABLE)
            report = AC_SYS_TEST_TABLE.class;
        else
            report = AC_SYS_VIOLATIONS.class;
        Intent intent = new Intent(this, report);
        intent.putExtras(getIntent());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = "الطالب " + getIntent().getStringExtra("stu_name");
        // The same gender rule as the report screens: only "F" picks the female wording.
        if (Character.toString(getIntent().getCharExtra("gender", 'm')).toUpperCase().equals("F"))
            title = title.replace("الطالب", "الطالبة");
        super.onCreate(savedInstanceState);
        findViewById(R.id.crd_GRADE_SEM).setOnClickListener(this);
        findViewById(R.id.crd_HOMEWORK).setOnClickListener(this);
        findViewById(R.id.crd_LESSON_TABLE).setOnClickListener(this);
        findViewById(R.id.crd_TEST_TABLE).setOnClickListener(this);
        findViewById(R.id.crd_VIOLATIONS).setOnClickListener(this);
    }
}
