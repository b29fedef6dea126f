// Stand-in for Google Play services tasks, OnCompleteListener (not served here): only the members the app calls, written from its callers.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
