package com.peldavo.app.ui.views.zeplin

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.calrilin.R
import com.makeramen.roundedimageview.RoundedTransformationBuilder
import com.squareup.picasso.Transformation

/**
 * The avatar of a request's sender: its photo, or its initial letter while there is no photo (or
 * it fails to load), or a placeholder image; drawn as a circle or as a rounded square.
 */
class ZeplinAvatarViewRequest @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : PhotoFrameView(context, attrs, defStyle) {

    enum class TransformationType { CIRCLE, ROUNDED_SQUARE }

    override val imageView: ImageView = ImageView(context)
    private val initialView = TextView(context).apply { gravity = Gravity.CENTER }

    private var transformationType = TransformationType.CIRCLE
    private var showBorder = false

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(initialView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override val imageTransformation: Transformation
        get() {
            val builder = RoundedTransformationBuilder()
            if (transformationType == TransformationType.CIRCLE) {
                builder.oval(true)
            } else {
                builder.cornerRadius(resources.getDimension(R.dimen.c2p_avatar_corner_radius))
            }
            if (showBorder) {
                builder.borderWidthDp(1f).borderColor(Color.LTGRAY)
            }
            return builder.build()
        }

    override fun onImageLoaded() {
        initialView.visibility = View.GONE
    }

    fun setTransformationType(type: TransformationType) {
        transformationType = type
    }

    fun setPlaceholderResource(@DrawableRes resource: Int) {
        initialView.visibility = View.GONE
        imageView.setImageResource(resource)
    }

    fun setPlaceholder(@DrawableRes resource: Int) = setPlaceholderResource(resource)

    /** Shows the initial at once, then the photo over it once [url] loads. */
    fun loadPhoto(url: String?, initial: Char, showBorder: Boolean) {
        this.showBorder = showBorder
        imageView.setImageDrawable(null)
        initialView.text = initial.toString()
        initialView.visibility = View.VISIBLE
        if (!url.isNullOrBlank()) {
            loadPhoto(url, latestPhoto = false)
        }
    }

    internal fun loadPhoto(url: String, @DrawableRes placeholder: Int, showBorder: Boolean) {
        this.showBorder = showBorder
        initialView.visibility = View.GONE
        loadPhoto(url, placeholder, latestPhoto = false)
    }
}

/** Loads [url] with [placeholder] shown until it arrives (and if it fails). */
fun ZeplinAvatarViewRequest.loadPhotoWithPlaceholder(url: String, @DrawableRes placeholder: Int, showBorder: Boolean) =
    loadPhoto(url, placeholder, showBorder)
