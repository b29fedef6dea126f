/*
 * Turns a Throwable into user-facing title and message strings by testing it against SDK exception
 * types in a fixed order and falling back to generic texts. getErrorTitle and getErrorMessage read
 * the application Context themselves. findErrorMessage takes a Context and may return null, which
 * getErrorMessage replaces with a default. Known API errors map to string resources named by their
 * key.
 */
package app.logging;

import android.content.Context;
import android.text.TextUtils;

import com.galroro.sdk.http.appstatus.AppBlockedException;
import com.galroro.sdk.http.appstatus.AppNeedsUpdateException;
import com.galroro.sdk.http.appstatus.SessionDeactivatedException;
import com.galroro.sdk.http.errors.KnownApiException;
import com.galroro.sdk.http.errors.NoInternetConnectionException;
import com.galroro.sdk.http.rxjava.LoggableHttpException;
import com.calrilin.R;
import com.peldavo.app.YourIdApplication;

import java.io.IOException;

public class ErrorTextResolver {

    /**
     * Checks run top to bottom and the first match wins, so a throwable that is both a
     * NoInternetConnectionException and an IOException gets the no-internet title; unmatched types
     * and null fall through to the please-try-again title.
     */
    public static String getErrorTitle(Throwable throwable) {
        final Context context = YourIdApplication.getContext();
        if (throwable instanceof AppBlockedException)
            return context.getString(R.string.app_blocked_title);
        if (throwable instanceof SessionDeactivatedException)
            return context.getString(R.string.title_app_deactivated);
        if (throwable instanceof AppNeedsUpdateException)
            return context.getString(R.string.title_app_update_required);
        if (throwable instanceof NoInternetConnectionException)
            return context.getString(R.string.no_internet_connection);
        if (throwable instanceof KnownApiException)
            return context.getString(R.string.please_try_again);
        if (throwable instanceof IOException)
            return context.getString(R.string.title_connection_lost);
        return context.getString(R.string.please_try_again);
    }

    public static String findErrorMessage(Context context, Throwable throwable) {
        if (throwable instanceof AppBlockedException)
            return context.getString(R.string.app_blocked_message);
        if (throwable instanceof SessionDeactivatedException)
            return context.getString(R.string.message_app_deactivated);
        if (throwable instanceof AppNeedsUpdateException)
            return context.getString(R.string.message_app_update_required);
        if (throwable instanceof NoInternetConnectionException)
            return context.getString(R.string.restore_internet_connection_to_continue);
        // The text comes from a resource named by the error key; if no such resource exists, the
        // result is null and the caller's fallback applies.
        if (throwable instanceof KnownApiException) {
            return resolveKnownApiMessage(((KnownApiException) throwable).getKey(), context);
        }
        if (throwable instanceof IOException)
            return context.getString(R.string.message_connection_lost);
        // Returns the raw exception message as is, which can be null.
        if (throwable instanceof LoggableHttpException) {
            return throwable.getMessage();
        }
        return null;
    }

    // Looks up a string resource whose name is the API error key.
    private static String resolveKnownApiMessage(String key, Context context) {
        // A null or empty key stops here, before any resource lookup.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        final String packageName = context.getPackageName();
        final android.content.res.Resources res = context.getResources();
        // getIdentifier returns 0 when no resource matches, hence the id > 0 test: an unknown key
        // yields null rather than a failed lookup.
        int id = res.getIdentifier(key, "string", packageName);
        return id > 0 ? context.getString(id) : null;
    }

    public static String getErrorMessage(Throwable throwable) {
        final Context context = YourIdApplication.getContext();
        String errorMessage = findErrorMessage(context, throwable);
        // Only the fallback path logs the stack trace; throwable must be non-null, since a null
        // one reaches this branch.
        if (errorMessage == null) {
            errorMessage = context.getString(R.string.folio_bui_something_went_wrong);
            throwable.printStackTrace();
        }
        return errorMessage;
    }
}
