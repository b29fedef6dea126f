/*
 * Assigns Gson straight to the service's field, which therefore has to stay package-private.
 */
package com.peldavo.app.data.cloudmessage;

import com.google.gson.Gson;


public final class MessageNotificationService_MembersInjector {
    public static void injectGson(MessageNotificationService instance, Gson gson) {
        instance.gson = gson;
    }
}
