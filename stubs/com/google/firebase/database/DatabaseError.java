// Stand-in for Firebase Realtime Database DatabaseError (the in-process tree never cancels a read).
package com.google.firebase.database;

public abstract class DatabaseError {
    public abstract Exception toException();
}
