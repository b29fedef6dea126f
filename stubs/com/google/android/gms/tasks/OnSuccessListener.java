// Stand-in for Google Play services tasks, OnSuccessListener (not served here): only the members the app calls, written from its callers.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
