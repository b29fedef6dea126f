/*
 * Reports four build flags: debug, extended Rx logging, stage and dev.
 */
package com.galroro.sdk.entity.buildinfo;

public interface BuildInfo {

    boolean isDebug();

    boolean isExtendedRxLoggingEnabled();

    boolean isStage();

    boolean isDev();
}
