package app.influence

import com.onesignal.h2_2

/**
 * Base [OutcomeSender] that keeps the API client.
 */
abstract class BaseClient(client: h2_2) : OutcomeSender {
    /**
     * Kept for subclasses to send their requests through.
     */
    val client: h2_2
    
    init {
        this.client = client
    }
}
