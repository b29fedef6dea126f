package app.ui.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.renderscript.RenderScript
import androidx.annotation.DrawableRes
import app.core.support.EmailValidator
import com.peldavo.core.common.model.WalletGroupType
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Transformation

/**
 * Picasso requests for the document card images (wallet list, document details, share screen).
 * Card images are centre-cropped to the card size; the caller puts the request into its view.
 */
object DocumentImageLoader {

    /**
     * The card image at [width] x [height], turned by [rotation] degrees. Local images skip the
     * memory cache, so a file rotated or replaced on the device is read again.
     */
    @JvmStatic
    fun create(
        context: Context,
        renderScript: RenderScript,
        picasso: Picasso,
        uri: Uri,
        width: Int,
        height: Int,
        rotation: Int,
        isLocal: Boolean
    ): RequestCreator {
        val request = picasso.load(uri).resize(width, height).centerCrop()
        if (rotation != 0) request.rotate(rotation.toFloat())
        if (isLocal) request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
        return request
    }

    /** The image of one document page for the share screen, at the card size. */
    @JvmStatic
    fun load(
        context: Context,
        renderScript: RenderScript,
        picasso: Picasso,
        uri: Uri,
        width: Int,
        height: Int,
        pageNumber: Int,
        walletGroupType: WalletGroupType
    ): RequestCreator = create(context, renderScript, picasso, uri, width, height, 0, false)

    /** The card image at the card size, blurred with the RenderScript blur. */
    @JvmStatic
    fun loadBlurred(
        context: Context,
        renderScript: RenderScript,
        picasso: Picasso,
        uri: Uri,
        width: Int,
        height: Int,
        pageNumber: Int,
        walletGroupType: WalletGroupType
    ): RequestCreator =
        create(context, renderScript, picasso, uri, width, height, 0, false)
            .transform(BlurTransformation(renderScript))

    /** A drawable shown in place of a document image, sized by the card [aspectRatio]. */
    @JvmStatic
    fun loadPlaceholder(picasso: Picasso, @DrawableRes drawableRes: Int, aspectRatio: Float): RequestCreator =
        picasso.load(drawableRes).fit().centerCrop()

    /** The document's thumbnail; a null uri shows nothing. */
    @JvmStatic
    fun loadThumbnail(picasso: Picasso, uri: Uri?, aspectRatio: Float): RequestCreator =
        picasso.load(uri).fit().centerCrop()

    /** Fetches the image into Picasso's cache so opening the document shows it at once. */
    @JvmStatic
    fun preload(picasso: Picasso, uri: Uri?) {
        if (uri != null) picasso.load(uri).fetch()
    }

    private class BlurTransformation(private val renderScript: RenderScript) : Transformation {
        override fun transform(source: Bitmap): Bitmap {
            val blurred = EmailValidator.createBlurredBitmap(renderScript, source)
            if (blurred != source) source.recycle()
            return blurred
        }

        override fun key(): String = "blur"
    }
}
