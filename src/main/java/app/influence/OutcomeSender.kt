/*
 * Single-method functional interface, so a lambda can send JSON with a response handler.
 */
package app.influence

import com.onesignal.j2_2
import org.json.JSONObject

fun interface OutcomeSender {

    fun send(jsonObject: JSONObject, responseHandler: j2_2)

}
