// Stand-in for Firebase Auth: one process-wide signed-in user, signed in from a phone credential.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser user;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return user;
    }

    /** The uid is "phone_" followed by the number's digits; the display name is the number. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        // Sign-in happens at once, with no server check, and the user lives only in this process;
        // Firebase completes the task asynchronously.
        FirebaseUser u = new FirebaseUser("phone_" + credential.phone.replaceAll("\\D", ""),
                credential.phone);
        user = u;
        return Tasks.forResult(() -> u);
    }

    public void signOut() {
        user = null;
    }
}
