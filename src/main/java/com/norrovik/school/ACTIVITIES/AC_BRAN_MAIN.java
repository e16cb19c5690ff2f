/*
 * Lists four branch views that share one click listener; a tap opens AC_BRAN_DETAIL with the
 * tapped view's id as an extra. If setup throws, the exception message is shown as a short toast.
 */
package com.norrovik.school.ACTIVITIES;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norrovik.alnahdah.R;

public class AC_BRAN_MAIN extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.ac_bran_main;
    }
    @Override
    public void onClick(View v) {
        Intent detailIntent=new Intent(this,AC_BRAN_DETAIL.class);
        // The extra holds the resource id of whichever of V_1 to V_4 was tapped, because all four
        // use this listener.
        detailIntent.putExtra("id",v.getId());
        startActivity(detailIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            title = "فروعنا";
            // The flag is set before super.onCreate, like title.
            displayHomeAsUp=true;
            super.onCreate(savedInstanceState);
            findViewById(R.id.V_1).setOnClickListener(this);
            findViewById(R.id.V_2).setOnClickListener(this);
            findViewById(R.id.V_3).setOnClickListener(this);
            findViewById(R.id.V_4).setOnClickListener(this);

        } catch (Exception ex) {
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

}
