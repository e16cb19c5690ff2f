/*
 * Loads a guardian's account statement from par_acc_book.php for the intent's user id and shows it
 * in the shared master layout.
 */
package com.norrovik.school.ACTIVITIES;

import android.os.Bundle;

import com.norrovik.alnahdah.R;

public class AC_SYS__PAR_ACC_BOOK extends BaseDataActivity{

    String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_sys__master;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        title =  "كشف حساب ولي الأمر";
        requestTag = "GET_PAR_ACC_BOOK";

        // If the extra is absent, userId is null, and concatenation writes it as "null" in the
        // query.
        userId = getIntent().getStringExtra("user_id");

        url = getString(R.string.website_base) + "json/par_acc_book.php?user_id=" + userId;
        pageQuery = "par_acc_book.php?user_id=" + userId;

        super.onCreate(savedInstanceState);

    }
}
