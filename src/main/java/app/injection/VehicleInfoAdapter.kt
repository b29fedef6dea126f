package app.injection

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.ClickToCopyHintController
import app.ui.util.ClickToCopyListener
import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.renvenix.model.DocumentField
import com.calrilin.R
import storage.DocumentFieldClaims

class VehicleInfoAdapter(
    private val context: Context,
    claims: List<DocumentField>,
    listener: ClickToCopyListener
) : RecyclerView.Adapter<VehicleInfoViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private val classInfo = claims.firstOrNull { DocumentFieldClaims.claimOf(it) == Claim.CLASS_INFO }!!.value
    private val vehicleInfos: List<VehicleInfo> by lazy {
        classInfo.split("\$\$").map { classInfoValue ->
            val parts = classInfoValue.split("|")
            VehicleInfo(
                type = parts[0],
                validFrom = parts[1],
                validTo = parts[2],
                codes = parts[3]
            )
        }
    }

    private val clickToCopyHelper: ClickToCopyHintController = ClickToCopyHintController(listener)

    override fun onBindViewHolder(holder: VehicleInfoViewHolder, position: Int) {
        holder.bind(vehicleInfos[position], clickToCopyHelper)
        clickToCopyHelper.showHintIfNeeded(holder, position)
    }

    override fun onBindViewHolder(
        holder: VehicleInfoViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.contains(clickToCopyHelper.payloadTag)) {
            clickToCopyHelper.showHintIfNeeded(holder, position)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleInfoViewHolder {
        return VehicleInfoViewHolder(inflater.inflate(R.layout.adapter_item_vehicle_info, parent, false))
    }

    override fun getItemCount() = vehicleInfos.size

    fun attach() {
        clickToCopyHelper.scheduleHint(this)
    }
}
