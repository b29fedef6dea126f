// Stand-in for Google Play services tasks, com.google.android.gms.tasks.Task (not served here): only the members the app calls, written from its callers.
// Completed tasks only: listeners run at once on the calling thread.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isComplete();
    public abstract boolean isSuccessful();
    public abstract boolean isCanceled();
    public abstract TResult getResult();
    public abstract Exception getException();
    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);
    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
