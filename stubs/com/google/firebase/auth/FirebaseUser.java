// Stand-in for Firebase Auth's signed-in user.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String name;

    FirebaseUser(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return name;
    }
}
