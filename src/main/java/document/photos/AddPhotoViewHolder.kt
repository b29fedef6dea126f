/*
 * Shows the add-photo cell: the value passed to bindPosition decides whether the add-photo icon
 * sits beside or above the label, and each tap on the button is forwarded to the AddPhotoListener
 * given at construction.
 */
package document.photos

import android.view.View
import android.widget.TextView
import com.calrilin.R

class AddPhotoViewHolder(itemView: View, private val listener: AddPhotoListener) : DocumentViewHolder(itemView) {

    private val addPhotoButton = itemView.findViewById<View>(R.id.add_photo_button)!!
    private val addPhotoText = itemView.findViewById<TextView>(R.id.add_photo_text)!!

    fun bindPosition(position: Int) {
        // The adapter passes getPhotoSpan here, so a value of 2 (a wide cell) puts the icon at the
        // start and 1 puts it on top.
        updateIcon(position == 2)
    }

    private fun updateIcon(iconAtStart: Boolean) {
        if (iconAtStart) {
            addPhotoText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_bg_add_photo, 0, 0, 0)
        } else {
            addPhotoText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_bg_add_photo, 0, 0)
        }
        addPhotoButton.setOnClickListener { listener.onAddPhotoClick() }
    }

    interface AddPhotoListener {
        fun onAddPhotoClick()
    }
}
