/*
 * Fragment that shows the feed list for FeedFragmentPresenter: it inflates the layout, wires
 * pull-to-refresh and the scan toolbar action to the presenter, and carries out the view commands
 * the presenter issues. The presenter hands over its adapter through setAdapterInternal. From then
 * on it drives the list, the empty view, the refresh spinner, the connection banner and the
 * snackbars. Profile navigation goes to RequestNavigator with the host activity, and the bottom
 * padding can be changed from outside through onValue.
 */
package com.peldavo.app.ui.main.feed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calrilin.R
import com.google.android.material.snackbar.Snackbar
import app.core.support.HeightAnimator
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.data.model.feed.IdentityFeed
import app.di.StoreProvider
import app.feed.BaseFeedFragment
import app.feed.FeedAdapter
import app.feed.FeedEntityView
import app.feed.FeedView2
import app.feed.launch.RequestNavigator
import app.feed2.FeedEntity
import app.injection4.ValueListener
import app.di.providers.ListenerPresenter
import app.di.providers.BaseListener
import com.peldavo.app.ui.views.EmptyItemsView
import com.peldavo.app.ui.views.zeplin.ZeplinMisc5View
import moxy.presenter.InjectPresenter

class FeedFragment : BaseFeedFragment<FeedView2, FeedEntityView>(), FeedView2, ValueListener, StoreProvider {

    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var banner: ZeplinMisc5View
    private lateinit var emptyView: EmptyItemsView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView

    @InjectPresenter
    lateinit var presenter: FeedFragmentPresenter

    companion object {}

    override fun isTrackingEnabled() = false

    override fun createAppPresenter() = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Component injection runs once the fragment is attached to its context, before any view
        // is created.
        getAppComponent().injectFeedFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout)
        banner = view.findViewById(R.id.banner)
        emptyView = view.findViewById(R.id.no_feed)
        refreshLayout = view.findViewById(R.id.srf_activities_list)
        recyclerView = view.findViewById(R.id.rv_list)
        // The list is a plain vertical one; without a layout manager the RecyclerView would show
        // no items.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        refreshLayout.setColorSchemeResources(R.color.folio_bui_blue)
        // A pull asks the presenter to reload, and the spinner stays until
        // setProgressVisible(false) is called.
        refreshLayout.setOnRefreshListener {
            presenter.refresh()
        }
        val toolbar = view.findViewById<Toolbar>(R.id.folio_bui_toolbar)
        toolbar.inflateMenu(R.menu.menu_feed)
        // Returns false for every item, so the click is never reported as consumed, even after the
        // scan action runs.
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.action_scan_qr) {
                presenter.onScanQrClicked()
            }
            false
        }
    }

    override fun showBanner() {
        // The text is set first, so the banner expands already showing the no-connection message.
        banner.setText(R.string.no_internet_connection)
        HeightAnimator.expandToHeight(banner)
    }

    override fun showBannerNotice() {
        // Collapses the banner, the counterpart of the expand in showBanner.
        HeightAnimator.collapseToHeight(banner)
    }

    override fun showEmptyState() {
        // showFeed sets the empty message first; INVISIBLE keeps the list's layout space, unlike
        // GONE.
        showFeed()
        emptyView.visibility = View.VISIBLE
        recyclerView.visibility = View.INVISIBLE
    }

    override fun hideEmptyState() {
        emptyView.visibility = View.INVISIBLE
        recyclerView.visibility = View.VISIBLE
    }

    override fun setProgressVisible(visible: Boolean) {
        refreshLayout.isRefreshing = visible
    }

    override fun showSnackbarOnFeedDeleted(feed: FeedEntity) {
        // The message is formatted with the entity's type, so it names the kind of entry that was
        // removed.
        Snackbar.make(
            coordinatorLayout,
            getString(R.string.profile_removed, feed.type),
            Snackbar.LENGTH_SHORT
        )
            .show()
    }

    override fun showFeed() {
        emptyView.setMessage(getString(R.string.no_notifications_text))
    }

    override fun setAdapterInternal(adapter: FeedAdapter) {
        super.setAdapterInternal(adapter)
        recyclerView.adapter = adapter
        // Release the adapter once the list leaves the window
        recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                recyclerView.adapter = null
                // The listener removes itself, so it fires on the first detach only, and each
                // later setAdapterInternal call registers a new one.
                recyclerView.removeOnAttachStateChangeListener(this)
            }

        })
    }

    override fun getFeedPresenter(): FeedFragmentPresenter {
        return presenter
    }

    override fun onValue(bottom: Int) {
        // Only the bottom padding is set and the other three sides are reset to zero; when the
        // fragment has no view, the call does nothing.
        view?.setPadding(0, 0, 0, bottom)
    }

    override fun navigateToDocumentProfile(documentFeed: DocumentFeed, view: View?) {
        // requireActivity throws if the fragment is not attached to an activity.
        RequestNavigator.openDocument(requireActivity(), documentFeed, view, true)
    }

    override fun navigateToIdentityProfile(identityFeed: IdentityFeed, view: View?) {
        RequestNavigator.openIdentity(requireActivity(), identityFeed, view)
    }

    fun getCoordinatorLayout(): View = coordinatorLayout
    override val store: ListenerPresenter<out BaseListener>
        // The store is the same RetryPresenter the presenter observes.
        get() = presenter.feedDataSource
}
