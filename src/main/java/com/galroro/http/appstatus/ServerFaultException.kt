/*
 * IOException subtype, so IO error handlers catch it; message is fixed.
 */
package com.galroro.http.appstatus

import java.io.IOException

class ServerFaultException : IOException("Server fault!")
