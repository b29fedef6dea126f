/*
 * Holds one flag, computed once when the interface is loaded, that is true when any of the three
 * server checks returns true.
 */
package app.di;

import com.peldavo.app.YourIdApplication;

/** Build configuration flags */
public interface BuildFlags {
    boolean isDebugBuild = YourIdApplication.isDevServer()
            || YourIdApplication.isStageServer()
            || YourIdApplication.isQaServer();
}
