// Stand-in for FirebaseUI's phone sign-in screen: asks for the phone number; signing in makes the
// FirebaseAuth user with that number as uid and returns RESULT_OK; back returns RESULT_CANCELED.
// Its few views are built here (framework ids, no app resources): the number field and the button.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

public class PhoneSignInActivity extends Activity {
    static final String EXTRA_COUNTRY = "com.firebase.ui.auth.default_country";
    static final String EXTRA_PHONE = "com.firebase.ui.auth.phone_number";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText phone = new EditText(this);
        phone.setId(android.R.id.input);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.setHint(getIntent().getStringExtra(EXTRA_COUNTRY));
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("تسجيل الدخول");
        layout.addView(phone);
        layout.addView(signIn);
        setContentView(layout);
        signIn.setOnClickListener(v -> {
            String number = phone.getText().toString().trim();
            if (number.isEmpty()) {
                phone.setError("أدخل رقم الهاتف");
                return;
            }
            FirebaseAuth.getInstance().signIn(number);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PHONE, number));
            finish();
        });
    }
}
