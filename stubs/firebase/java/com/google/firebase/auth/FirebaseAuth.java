// Stand-in for Firebase Auth's FirebaseAuth: the signed-in user, kept in the app's SharedPreferences;
// set by the sign-in UI stand-in (com.firebase.ui.auth.PhoneSignInActivity).
package com.google.firebase.auth;

import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("com.google.firebase.auth", 0);
    }

    public FirebaseUser getCurrentUser() {
        String uid = prefs().getString("uid", null);
        return uid == null ? null : new FirebaseUser(uid);
    }

    public void signOut() {
        prefs().edit().remove("uid").apply();
    }

    /** Used by the sign-in UI stand-in once the user has signed in with this uid. */
    public void signIn(String uid) {
        prefs().edit().putString("uid", uid).apply();
    }
}
