// Stand-in for Firebase Auth's FirebaseUser. Member as called: s0() getUid.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String s0() {
        return uid;
    }
}
