// Stand-in for FirebaseUI's phone provider builder.
package com.firebase.ui.auth;

public class k {
    public AuthUI.IdpConfig b() {
        return new AuthUI.IdpConfig("phone");
    }
}
