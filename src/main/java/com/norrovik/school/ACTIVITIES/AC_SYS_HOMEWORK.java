/*
 * Shows the daily homework for a class section on one date, with the branch, department, level,
 * class and division ids taken from the launching intent. onCreate builds today's date from the
 * calendar and puts it into url, pageQuery and a label, then wires the date area to a date picker
 * dialog. reloadData rebuilds both queries from the public date field and calls loadData, so a new
 * date takes effect only once date is set and reloadData is called.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norrovik.alnahdah.R;

import java.util.Calendar;

import helpers.DatePickerFragment;

public class AC_SYS_HOMEWORK extends BaseDataActivity{

    private byte branId , depId , levelId , classId , divId ;
    /**
     * Holds the date sent to the server as year-month-day with no zero padding; reloadData reads
     * it each time it runs.
     */
    public String date;

    // date picker dialog
    private DialogFragment datePicker;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_sys_homework;
    }

    private void setupDatePicker() {

        findViewById(R.id.l_date).setOnClickListener(this::showDatePicker);
    }

    private void showDatePicker(View view) {

        // The dialog fragment is created on first use, and that same instance is shown on every
        // later click.
        if(datePicker == null)
            datePicker = new DatePickerFragment();

        datePicker.show(getSupportFragmentManager() , "datePicker");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        title =  "الواجبات اليومية";
        requestTag = "GET_HOMEWORK";

        // initialize data
        branId = getIntent().getByteExtra("bran_id" , (byte) 0);
        depId = getIntent().getByteExtra("dep_id" , (byte) 0);
        levelId = getIntent().getByteExtra("level_id" , (byte) 0);
        classId = getIntent().getByteExtra("class_id" , (byte) 0);
        divId = getIntent().getByteExtra("div_id" , (byte) 0);

        // Create the url using current date

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the increment below turns it into the 1-based month
        // that the query and the label use.
        int month = calendar.get(Calendar.MONTH);
        if(month==12)
        {
            month = 1;
            year +=1;
        }
        else month+=1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        date = year + "-" + month + "-" + day;

        url = getString(R.string.website_base) + "json/homework.php?bran_id=" + branId + "&dep_id=" + depId +
                "&level_id=" + levelId + "&class_id=" + classId + "&div_id=" + divId + "&date=" + date;
        pageQuery = "homework.php?bran_id=" + branId + "&dep_id=" + depId +
                "&level_id=" + levelId + "&class_id=" + classId + "&div_id=" + divId + "&date=" + date;

        super.onCreate(savedInstanceState);

        // The label shows the same day, month and year as the query, but in day / month / year
        // order.
        TextView tv = findViewById(R.id.txt_date);
        String text = "التاريخ : %d / %d / %d م ";
        text = String.format(text , day , month ,year);
        tv.setText( String.format(text , day , month ,year) );

        setupDatePicker();

    }

    public void reloadData()
    {
        url = getString(R.string.website_base) + "json/homework.php?bran_id=" + branId + "&dep_id=" + depId +
                "&level_id=" + levelId + "&class_id=" + classId + "&div_id=" + divId + "&date=" + date;
        pageQuery = "homework.php?bran_id=" + branId + "&dep_id=" + depId +
                "&level_id=" + levelId + "&class_id=" + classId + "&div_id=" + divId + "&date=" + date;

        loadData();
    }

}
