// Stand-in for Google Play services tasks, Tasks (forResult, forException) (not served here): only the members the app calls, written from its callers.
package com.google.android.gms.tasks;

/**
 * Done tasks are complete when made; a failed one's getResult throws IllegalStateException here,
 * not Play services' RuntimeExecutionException, and forException(null) gives a success rather than
 * throwing.
 */
public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        return new Done<>(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        return new Done<>(null, e);
    }

    private static final class Done<T> extends Task<T> {
        private final T result;
        private final Exception exception;

        Done(T result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override public boolean isComplete() { return true; }
        @Override public boolean isSuccessful() { return exception == null; }
        @Override public boolean isCanceled() { return false; }
        @Override public T getResult() {
            if (exception != null) throw new IllegalStateException(exception);
            return result;
        }
        @Override public Exception getException() { return exception; }

        @Override public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
            if (exception == null) listener.onSuccess(result);
            return this;
        }

        @Override public Task<T> addOnFailureListener(OnFailureListener listener) {
            if (exception != null) listener.onFailure(exception);
            return this;
        }

        @Override public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            listener.onComplete(this);
            return this;
        }
    }
}
