// Stand-in for the Jallelor liveness engine's exception type (com.jallelor.sdk.core.exception.JalleLorException),
// an outside SDK; see com.jallelor.sdk.JalleLor.
package com.jallelor.sdk.core.exception;

public class JalleLorException extends Exception {
    public JalleLorException(String message) {
        super(message);
    }
}
