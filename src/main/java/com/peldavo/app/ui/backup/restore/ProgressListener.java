/*
 * Callback receiving cumulative bytes read, expected total length, and an end-of-stream flag.
 */
package com.peldavo.app.ui.backup.restore;

public interface ProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
