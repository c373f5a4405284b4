// Stand-in for Firebase Storage OnPausedListener.
package com.google.firebase.storage;

public interface OnPausedListener<T> {
    void onPaused(T snapshot);
}
