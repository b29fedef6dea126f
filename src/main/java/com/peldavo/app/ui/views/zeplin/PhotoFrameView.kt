/*
 * Loads a photo from a URL into a subclass-supplied ImageView with Picasso and reports the
 * outcome. Subclasses provide the image view, the transformation applied to each loaded bitmap and
 * the onImageLoaded hook. loadPhoto builds one request, can bypass the caches, adds an optional
 * placeholder, then passes success to onImageLoaded and failure to the caller's callback.
 */
package com.peldavo.app.ui.views.zeplin

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.calrilin.R
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Transformation
import com.peldavo.app.YourIdApplication
import javax.inject.Inject

abstract class PhotoFrameView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

	@Inject
	lateinit var picasso: Picasso

	init {
		// Fills the lateinit picasso field. loadPhoto reads that field, so if injection has not
		// finished, a load throws an UninitializedPropertyAccessException.
		YourIdApplication.component().injectZeplinView(this)
		setBackgroundColor(ContextCompat.getColor(context, R.color.folio_bui_background_white))
	}

	protected abstract val imageView: ImageView
	protected abstract val imageTransformation: Transformation

	protected abstract fun onImageLoaded()

	fun setImageTransitionName(@StringRes transitionName: Int) {
		imageView.transitionName = resources.getString(transitionName)
	}

	fun setImageResource(@DrawableRes image: Int) {
		imageView.setImageResource(image)
	}

	// Drops the cached copy so the newest version of the photo is fetched
	protected fun configureRequest(
        picasso: Picasso, requestCreator: RequestCreator, url: String
    ) {
		// invalidate drops Picasso's in-memory copy for this URL, and NO_CACHE skips the disk
		// cache lookup, so both layers are bypassed.
		picasso.invalidate(url)
		requestCreator.networkPolicy(NetworkPolicy.NO_CACHE)
	}

	@SuppressLint("SupportAnnotationUsage")
	fun loadPhoto(
		url: String, @DrawableRes placeholder: Int? = null,
        latestPhoto: Boolean, failCallback: (() -> Unit)? = null
    ) {
		val requestCreator = picasso.load(url)

		if (latestPhoto) {
            configureRequest(picasso, requestCreator, url)
		}

		if (placeholder != null) {
			requestCreator.placeholder(placeholder)
		}

		// fit waits until the view has a size and scales the image down to it. centerInside keeps
		// the whole image visible inside those bounds.
		requestCreator.fit().centerInside()
			.transform(imageTransformation)
			.into(imageView, object : Callback.EmptyCallback() {
				override fun onError(e: Exception?) {
					failCallback?.invoke()
				}

				override fun onSuccess() {
					onImageLoaded()
				}
			})
	}
}
