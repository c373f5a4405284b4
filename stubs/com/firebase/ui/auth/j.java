// Stand-in for FirebaseUI's email provider builder.
package com.firebase.ui.auth;

public class j {
    public AuthUI.IdpConfig b() {
        return new AuthUI.IdpConfig("password");
    }
}
