/*
 * Shows the wallet groups as a vertical list that the user reorders by dragging, and forwards each
 * move to OrganizeFragmentPresenter. The presenter pushes the group list in through
 * showWalletGroups, and the Done button and the back key both end in the presenter's
 * onBackPressed. The adapter and the presenter keep parallel orderings, so every move is applied
 * to both with the same two positions.
 */
package com.peldavo.app.ui.main.contacts.organize

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrilin.R
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.core.common.model.WalletGroupType
import app.di.BaseMvpFragment
import app.wallet.organize.SectionSpacingDecoration
import app.wallet.organize.WalletGroupAdapter
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.ui.alerts.WalletGroupsView
import app.ui.alerts.WalletStatusView

class OrganizeFragment : BaseMvpFragment<WalletGroupsView, WalletStatusView>(), WalletGroupsView {
    @InjectPresenter
    lateinit var presenter: OrganizeFragmentPresenter
    private lateinit var doneButton: Button
    private lateinit var organizeRecycler: RecyclerView
    private lateinit var organizeAdapter: WalletGroupAdapter

    override fun consumeBackPress() = presenter.onBackPressed()

    override fun createAppPresenter(): BaseAppRoutablePresenter<WalletGroupsView, WalletStatusView> {
        return presenter
    }

    @ProvidePresenter
    fun providePresenter(): OrganizeFragmentPresenter {
        return OrganizeFragmentPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_organize, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Done takes the same path as back: the presenter saves the order if it changed, then
        // closes the screen.
        doneButton = view.findViewById<Button>(R.id.buttonDone).also {
            it.setOnClickListener {
                presenter.onBackPressed()
            }
        }
        organizeRecycler = view.findViewById(R.id.organizeRecycler)
        // Up and down drags only; the swipe directions are 0, so swiping is off and onSwiped is
        // never reached.
        val touchCallback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            0
        ) {
            override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
            ): Boolean {
                // For example, dragging the item at position 3 over the item at position 1 gives
                // from = 3 and to = 1.
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                // The adapter moves first so the list redraws at once; the presenter then repeats
                // the move on its own groupOrder with the same indices, which assumes the adapter
                // lists groups in that same order.
                organizeAdapter.moveItem(from, to)
                presenter.moveItem(from, to)
                // Returning true accepts the move, so the helper keeps sending onMove calls as the
                // drag continues past further items.
                return true
            }

            // Long press does not start a drag; only the callback given to the adapter below calls
            // startDrag.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        }
        val itemTouchHelper = ItemTouchHelper(touchCallback)
        // The adapter gets a callback that starts a drag for a given view holder, which is the
        // only way a drag begins.
        organizeAdapter = WalletGroupAdapter { itemTouchHelper.startDrag(it) }

        organizeRecycler
                .apply {
                    layoutManager = LinearLayoutManager(requireContext())
                    addItemDecoration(SectionSpacingDecoration(requireContext()))
                    adapter = organizeAdapter
                    // Attaching last means the callback, adapter and layout are all set up before
                    // any touch event reaches the helper.
                    itemTouchHelper.attachToRecyclerView(this)
                }
    }

    override fun showWalletGroups(types: List<Pair<WalletGroupType, Boolean>>) {
        // Each list arrives in the presenter's groupOrder, paired with whether that group holds
        // any documents.
        organizeAdapter.setGroups(types)
    }
}
