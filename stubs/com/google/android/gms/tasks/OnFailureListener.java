// Stand-in for Google Play services tasks, OnFailureListener (not served here): only the members the app calls, written from its callers.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
