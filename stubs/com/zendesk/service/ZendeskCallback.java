// Stand-in for the Zendesk SDK, com.zendesk.service.ZendeskCallback (not served here): only the members the app calls, written from its callers.
package com.zendesk.service;

public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}
