/*
 * Hands the outcome JSON and response handler to the inherited client under the "outcomes/measure"
 * path.
 */
package app.influence

import com.onesignal.h2_2
import com.onesignal.j2_2
import org.json.JSONObject

class MeasureOutcomeRequest(client: h2_2) : BaseClient(client) {

    override fun send(jsonObject: JSONObject, responseHandler: j2_2) {
        client.a("outcomes/measure", jsonObject, responseHandler)
    }
}
