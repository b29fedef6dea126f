package app.influence2

import com.onesignal.influence.domain.a_2
import com.onesignal.j2_2

/**
 * Storage contract for outcome tracking: records influence ids per channel, stores outcomes with a
 * value, keeps a mutable outcome list with add, update and delete, and persists a set of
 * notification ids.
 */
interface InfluenceRepository {
    fun saveChannelInfluenceId(channel: String, influenceId: String)

    fun saveOutcomeWithValue(
        outcome: String,
        value: Int,
        data: ComponentFactoryType,
        influenceId: j2_2
    )

    fun getOutcomes(): MutableList<ComponentFactoryType>

    fun addOutcome(outcome: ComponentFactoryType)

    fun updateOutcome(outcome: ComponentFactoryType)

    fun deleteOutcome(outcome: ComponentFactoryType)

    fun saveNotificationIds(ids: Set<String>)

    fun getNotificationIds(): Set<String>

    fun filterInfluences(
        channel: String,
        ids: List<a_2>
    ): List<a_2> //can be many influences

}
