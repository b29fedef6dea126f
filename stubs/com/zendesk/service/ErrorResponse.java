// Stand-in for the Zendesk SDK, com.zendesk.service.ErrorResponse (not served here): only the members the app calls, written from its callers.
package com.zendesk.service;

public interface ErrorResponse {
    String getReason();
}
