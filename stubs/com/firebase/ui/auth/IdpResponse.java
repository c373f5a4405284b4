// Stand-in for FirebaseUI's sign-in response: only a failed sign-in carries one.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    /** String extra of the sign-in result holding the error message. */
    public static final String EXTRA_ERROR = "com.firebase.ui.auth.ERROR";
    private final Exception error;

    private IdpResponse(Exception error) {
        this.error = error;
    }

    public static IdpResponse fromResultIntent(Intent data) {
        String message = data.getStringExtra(EXTRA_ERROR);
        // A success gives null here, while the library returns a response without an error for it.
        return message == null ? null : new IdpResponse(new Exception(message));
    }

    public Exception getError() {
        return error;
    }
}
