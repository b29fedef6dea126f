package com.peldavo.app.presentation.mvp.activities.document.info

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calrilin.R
import com.calrilin.renvenix.model.DocumentField
import com.peldavo.app.extensions.getClaim
import com.peldavo.app.ui.utils.ClickToCopyAdapterHelper
import com.peldavo.app.ui.utils.ClickToCopyListener
import com.peldavo.core.common.capture.Claim

class VehicleClaimAdapter(private val context: Context,
                             claims: List<DocumentField>,
                                  listener: ClickToCopyListener) :
    RecyclerView.Adapter<VehicleInfoHolder>() {

    private val inflater = LayoutInflater.from(context)

    private val claimValue = claims
        .firstOrNull { it.getClaim() == Claim.CLASS_INFO }!!
        .value

    // Entries are separated by "$$", the four fields of an entry by "|".
    private val vehicleInfoList by lazy {
        claimValue.split("\$\$").map { claim ->
            claim.split("|").let {
                VehicleInfo(it[0], it[1], it[2], it[3])
            }
        }
    }

    private val copyHelper = ClickToCopyAdapterHelper(listener)

    override fun onBindViewHolder(holder: VehicleInfoHolder, position: Int) {
        holder.bind(vehicleInfoList[position], copyHelper)
        copyHelper.bindCopyState(context, holder, position)
    }

    override fun onBindViewHolder(holder: VehicleInfoHolder, position: Int, payloads: MutableList<Any>) {
        payloads
            .takeIf { it.contains(copyHelper.payload) }
            ?.let { copyHelper.bindCopyState(context, holder, position) }
            ?: super.onBindViewHolder(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleInfoHolder {
        return VehicleInfoHolder(
            inflater.inflate(R.layout.adapter_item_vehicle_info, parent, false)
        )
    }

    fun refresh() {
        copyHelper.refresh(this)
    }

    override fun getItemCount() = vehicleInfoList.size
}
