/*
 * Helpers for Robolectric tests that drain the main looper, poll for the next started activity,
 * and read, write or sign in through the Firebase singletons. idle() is the common step: read and
 * signIn call it after registering their callbacks, and waitForStartedActivity calls it on every
 * poll, so work posted to the main looper runs before they return. read only sees a value if its
 * listener fires during that idle, and signIn only signs in if verification completes during it.
 */
package com.dorsavel.nav.taitungtemple;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** Shared steps of the tests: run the main looper, wait for background work, read the database. */
final class TestSupport {
    private TestSupport() {
    }

    static void idle() {
        // Runs the tasks due on the main looper now, so callbacks already posted there have fired
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until another activity is started, or fails after the timeout. */
    static Intent waitForStartedActivity(long timeoutMs) throws InterruptedException {
        // Wall-clock deadline: with timeoutMs 200, the loop idles and checks about four times, 50
        // ms apart, before it fails.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // Sleeps between polls so that work on other threads has time to post to the main
            // looper before the next idle.
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    /** The current value at a database path, read through a listener as the app reads it. */
    static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener store into a local; only the first
        // snapshot is kept, and later changes are ignored.
        DataSnapshot[] got = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (got[0] == null) {
                    got[0] = snapshot;
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // got[0] is set only if the listener fired during this idle; otherwise null is returned.
        // The listener is never removed.
        idle();
        return got[0];
    }

    static void write(String path, Object value) {
        // The task that setValue returns is not awaited, so the write is not known to be done when
        // this returns.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    /** Signs in through the sign-in stand-in's calls, as the sign-in screen would. */
    static void signIn(String number) {
        // The 60-second timeout and null activity are passed on unchanged. Only
        // onVerificationCompleted acts, by signing in with the credential it receives; failure and
        // code-sent callbacks are ignored, so this signs nothing in for a number that does not
        // complete.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(number, 60, TimeUnit.SECONDS, null,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                        FirebaseAuth.getInstance().signInWithCredential(credential);
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                    }

                    @Override
                    public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
                    }
                });
        // Drains the looper so that a completion posted there is handled before this returns.
        idle();
    }
}
