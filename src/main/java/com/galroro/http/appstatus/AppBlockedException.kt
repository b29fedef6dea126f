/*
 * Unchecked exception with a fixed message reporting the app as blocked.
 */
package com.galroro.http.appstatus

class AppBlockedException : RuntimeException("App blocked!")
