/*
 * Binds one `VehicleInfo` to a row. It shows the type name and icon, reformats both dates, and
 * hides the codes line when codes are blank. Each of the three lines copies its currently shown
 * text, under a localized title, through the shared `ClickToCopyHintController` when tapped.
 */
package app.injection

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.ClickToCopyHintController
import app.ui.util.bindViewFromViewHolder
import com.calrilin.R
import org.joda.time.DateTime

class VehicleInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val vehicleTypeName by bindViewFromViewHolder<TextView>(R.id.vehicleTypeName)
    private val vehicleTypeIcon by bindViewFromViewHolder<ImageView>(R.id.vehicleTypeIcon)
    private val validFromLine by bindViewFromViewHolder<ViewGroup>(R.id.validFromLine)
    private val validFromValue by bindViewFromViewHolder<TextView>(R.id.validFromValue)
    private val validToLine by bindViewFromViewHolder<ViewGroup>(R.id.validToLine)
    private val validToValue by bindViewFromViewHolder<TextView>(R.id.validToValue)
    private val codesLine by bindViewFromViewHolder<ViewGroup>(R.id.codesLine)
    private val codesValue by bindViewFromViewHolder<TextView>(R.id.codesValue)


    fun bind(vehicleInfo: VehicleInfo, clickToCopyAdapterHelper: ClickToCopyHintController) {
        vehicleTypeName.text = vehicleInfo.type
        // A type missing from `typeIcons` passes resource 0, which leaves the icon empty.
        vehicleTypeIcon.setImageResource(typeIcons[vehicleInfo.type] ?: 0)
        // Joda parses the stored text as an ISO date, so "2030-01-05" shows as "05.01.2030". Text
        // that is not ISO throws here.
        validFromValue.text = dateFormatter.print(DateTime(vehicleInfo.validFrom))
        validToValue.text = dateFormatter.print(DateTime(vehicleInfo.validTo))
        // The codes text is still set when blank; only the line's visibility changes.
        codesLine.isVisible = vehicleInfo.codes.isNotBlank()
        codesValue.text = vehicleInfo.codes

        // Listeners are set again on every bind, so a recycled holder copies its current row. The
        // copied value is the formatted text on screen, not the raw stored string.
        validFromLine.setOnClickListener {
            clickToCopyAdapterHelper.onCopy(
                title = itemView.context.getString(R.string.document_vehicle_claim_valid_from),
                value = validFromValue.text.toString())
        }

        validToLine.setOnClickListener {
            clickToCopyAdapterHelper.onCopy(
                title = itemView.context.getString(R.string.document_vehicle_claim_valid_to),
                value = validToValue.text.toString())
        }

        codesLine.setOnClickListener {
            clickToCopyAdapterHelper.onCopy(
                title = itemView.context.getString(R.string.document_vehicle_claim_valid_codes),
                value = codesValue.text.toString())
        }
    }
}
