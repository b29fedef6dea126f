/*
 * Binds one feed entry into a RecyclerView row. bind sets the title weight, the texts, the click
 * handling and the status icon, wires the long press, may schedule a delayed entity creation, and
 * loads the image last. Document entities take their title and subtitle from their request info,
 * with a subtitle chosen by action as fallback, while directional wrappers supply name and
 * subtitle directly. The image path shows a letter placeholder first and hides it only when
 * Picasso reports a successful load, cancelling any earlier request on the recycled ImageView.
 * Taps reach only B2c and document entries, through a debounced listener, and long presses reach
 * the delete listener when one is present.
 */
package app.feed

import android.graphics.Typeface
import android.net.Uri
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.core.support.AppLogger
import app.feed2.B2cFeed
import app.feed2.DirectionalFeedWrapper
import app.feed2.DocumentFeedEntity
import app.feed2.FeedEntity
import app.ui.util.DebouncedClickListener
import com.calrilin.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import com.peldavo.app.data.model.feed.DocumentAction
import com.peldavo.app.data.model.feed.FeedStatus
import com.peldavo.app.domain.interactors.FeedEntityHandler
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import com.makeramen.roundedimageview.RoundedTransformationBuilder

class FeedItemViewHolder(
    itemView: View,
    private val clickListener: FeedAdapter.OnFeedClickListener?,
    private val actionListener: FeedAdapter.OnFeedDeleteListener?,
    private val picasso: Picasso
) : RecyclerView.ViewHolder(itemView) {

    private val background: View = itemView.findViewById(R.id.feedItemBackground)
    private val image: ImageView = itemView.findViewById(R.id.feed_image)
    private val title: TextView = itemView.findViewById(R.id.feed_title)
    private val subtitle: TextView = itemView.findViewById(R.id.feed_subtitle)
    private val statusImage: ImageView = itemView.findViewById(R.id.feed_status_image)
    private val placeholder: TextView = itemView.findViewById(R.id.feed_image_placeholder)
    /**
     * The safe cast leaves this null when the layout has no TextView under that id, and every use
     * goes through ?. so date binding then does nothing.
     */
    private val dateView = itemView.findViewById<View>(R.id.tvDate) as? TextView
    private val resources = itemView.context.resources
    private val avatarSize = resources.getDimensionPixelSize(R.dimen.feed_contact_avatar_size)

    private val avatarTransformation = RoundedTransformationBuilder()
        .oval(true)
        .build()

    /**
     * Rounded-corner transform applied to every image loaded in bindImage.
     */
    private val cornerTransformation = RoundedTransformationBuilder()
        .cornerRadius(resources.getDimension(R.dimen.c2p_avatar_corner_radius))
        .build()

    /**
     * Each call rewrites every view state the row uses, because a recycled holder keeps whatever
     * the previous item set.
     */
    fun bind(feedItem: FeedEntity, feedEntityHandler: FeedEntityHandler) {

        bindTitleStyle(feedItem)
        bindTexts(feedItem)
        bindClickListener(feedItem)
        bindStatusIcon(feedItem)

        itemView.setOnLongClickListener { onItemLongClick(feedItem, it) }

        // Only an unread, new, unsynced directional entry triggers creation, one second after
        // binding; the Disposable is not stored, so recycling the row does not cancel it, and
        // failures are only logged.
        if (!feedItem.isRead && feedItem is DirectionalFeedWrapper && feedItem.isNew && !feedItem.isSynced) {
            Completable.timer(1, TimeUnit.SECONDS)
                .andThen(feedEntityHandler.createEntity(feedItem))
                .subscribe(
                    { },
                    { AppLogger.logException(it) }
                )
        }

        bindImage(feedItem)
    }

    private fun bindImage(entity: FeedEntity) {

        // The placeholder shows the first character of a directional entry's name, so "Ana" shows
        // "A"; other entities and empty names give empty text.
        val nameLater = (entity as? DirectionalFeedWrapper)?.name?.firstOrNull()
        placeholder.text = nameLater?.toString() ?: ""
        placeholder.isVisible = true

        val imageUri = entity.imageUri
        // Without a URI the pending request is cancelled so an older load cannot land in this
        // recycled view, and the image goes invisible while keeping its layout space.
        if (imageUri == null) {
            picasso.cancelRequest(image)
            image.isInvisible = true
        } else {
            image.isVisible = true
            // Clearing to transparent stops the previous item's bitmap from showing while the new
            // image loads.
            image.setImageResource(android.R.color.transparent)
            val transformation = cornerTransformation
            loadImage(imageUri, transformation)
        }
    }

    private fun loadImage(imageUri: Uri?, transformation: Transformation) {
        // Cancelling first keeps only the latest request bound to this ImageView.
        picasso.cancelRequest(image)
        picasso.load(imageUri)
            .fit()
            .centerCrop()
            .transform(transformation)
            .into(image, object : Callback.EmptyCallback() {
                // Only success hides the placeholder; on failure EmptyCallback does nothing, so
                // the letter stays visible.
                override fun onSuccess() {
                    placeholder.isVisible = false
                }
            })
    }

    private fun bindClickListener(feedItem: FeedEntity) {
        background.isEnabled = true
        // Other entity types, or a missing listener, get the listener cleared so a recycled row
        // does not keep the previous item's handler.
        if (clickListener == null || (feedItem !is B2cFeed && feedItem !is DocumentFeedEntity)) {
            itemView.setOnClickListener(null)
            return
        }
        itemView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // The row's image view is passed along with the entity.
                clickListener.onFeedClick(feedItem, image)
            }
        })
    }

    private fun bindStatusIcon(feedItem: FeedEntity) {
        // Only B2cFeed entries get an icon: ACTIVE maps to confirmed, the four removal states map
        // to declined, and any other status or entity type yields 0.
        val iconRes = when (feedItem) {
            is B2cFeed -> {
                when (feedItem.status) {
                    FeedStatus.ACTIVE -> R.drawable.ic_feed_item_confirmed
                    FeedStatus.DELETED,
                    FeedStatus.DELETED_AFTER_DECLINE,
                    FeedStatus.REJECTED,
                    FeedStatus.DECLINED -> R.drawable.ic_feed_item_declined
                    else -> 0
                }
            }
            else -> 0
        }

        // A zero resource id removes the icon and its space entirely.
        if (iconRes == 0) {
            statusImage.isGone = true
        } else {
            statusImage.isVisible = true
            statusImage.setImageResource(iconRes)
        }
    }

    private fun bindTitleStyle(feedItem: FeedEntity) {
        // Unread rows get bold text plus a leading blue indicator, and read rows clear all
        // compound drawables.
        if (feedItem.isRead) {
            title.setTypeface(null, Typeface.NORMAL)
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            title.setTypeface(null, Typeface.BOLD)
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_waiting_circle_blue,
                0,
                0,
                0
            )
        }
    }

    private fun bindTexts(feedItem: FeedEntity) {

        bindDate(feedItem)
        bindTitle(feedItem)
        bindSubtitle(feedItem)
    }

    private fun bindDate(feedItem: FeedEntity) {
        val date = feedItem.date
        if (date != null) {
            dateView?.text = formatTimestamp(date.time)
            dateView?.isVisible = true
        } else {
            dateView?.isGone = true
        }
    }

    private fun bindTitle(feedItem: FeedEntity) {
        val v = when (feedItem) {
            is DocumentFeedEntity -> feedItem.documentRequestInfo?.senderName
            is DirectionalFeedWrapper -> feedItem.name
            else -> null
        }
        // A null or empty name hides the title but keeps its space, so the row layout does not
        // shift.
        if (v.isNullOrEmpty()) {
            title.isInvisible = true
        } else {
            title.text = v
            title.isVisible = true
        }
    }

    private fun bindSubtitle(feedItem: FeedEntity) {
        // A document prefers its request info title; only when that is null does the action choose
        // a fixed string, and unlisted actions fall back to the no-subject text.
        val v = when (feedItem) {
            is DocumentFeedEntity -> feedItem.documentRequestInfo?.title
                ?: when (feedItem.action) {
                    DocumentAction.ISSUANCE -> itemView.context.getString(R.string.feed_list_request_issued)
                    DocumentAction.REVOKE -> itemView.context.getString(R.string.document_issuance_revoked)
                    DocumentAction.UPDATE -> itemView.context.getString(R.string.document_issuance_updated)
                    DocumentAction.SUSPEND -> itemView.context.getString(R.string.document_issuance_suspended)
                    DocumentAction.RESUME -> itemView.context.getString(R.string.document_issuance_resumed)
                    else -> resources.getString(R.string.feed_list_no_subject)
                }
            is DirectionalFeedWrapper -> feedItem.subtitle
            else -> null
        }
        // Any null or empty result, including an empty document title, shows the no-subject text,
        // so the subtitle is never blank.
        subtitle.text = if (v.isNullOrEmpty()) {
            resources.getString(R.string.feed_list_no_subject)
        } else {
            v
        }
    }

    private fun formatTimestamp(time: Long): String {
        // An entry 30 seconds old shows the "now" text, one from earlier today shows only its
        // time, and older ones show an abbreviated date; a future timestamp gives a negative age
        // and also shows "now".
        val feedAge = System.currentTimeMillis() - time
        return if (feedAge <= DateUtils.MINUTE_IN_MILLIS) {
            itemView.context.getString(R.string.now)
        } else if (DateUtils.isToday(time)) {
            DateUtils.formatDateTime(
                itemView.context, time,
                DateUtils.FORMAT_SHOW_TIME
            )
        } else {
            DateUtils.formatDateTime(
                itemView.context,
                time,
                DateUtils.FORMAT_ABBREV_ALL
            )
        }
    }

    private fun onItemLongClick(feedItem: FeedEntity, v: View): Boolean {
        // With no listener it returns false, leaving the long press unconsumed; otherwise the
        // listener is told and the press is consumed.
        return if (actionListener == null) {
            false
        } else {
            actionListener.onFeedDelete(feedItem)
            true
        }
    }
}
