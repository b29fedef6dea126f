/*
 * Shows the wallet group types a document may be moved to, along with its current group, and
 * forwards the user's pick to its presenter. newInstance stores the document id in the arguments,
 * and providePresenter reads it back to build ChangeTypeFragmentPresenter. The views are looked up
 * in onViewCreated. The presenter later calls showGroupTypes to fill the recycler, and the back
 * button reports a cancel through the presenter.
 */
package com.peldavo.app.ui.main.profile.document.type

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrilin.R
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.core.common.model.WalletGroupType
import app.di.BaseMvpFragment
import app.ui.documenttype.DocumentTypeAdapter
import app.ui.documenttype.DocumentTypeDivider
import app.wallet.groups.ChangeTypeFragmentView
import app.wallet.groups.ChangeTypeRouter
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class ChangeTypeFragment : BaseMvpFragment<ChangeTypeFragmentView, ChangeTypeRouter>(), ChangeTypeFragmentView {

    private lateinit var changeTypeRecycler: RecyclerView
    private lateinit var backButton: ImageView

    companion object {

        fun newInstance(documentId: Long): ChangeTypeFragment {
            val fragment = ChangeTypeFragment()
            val args = Bundle()
            args.putLong("KEY_DOCUMENT_ID", documentId)
            fragment.arguments = args
            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: ChangeTypeFragmentPresenter

    override fun showGroupTypes(availableGroups: List<WalletGroupType>, documentGroup: WalletGroupType) {
        // The layout manager, divider and adapter are set up here rather than in onViewCreated, so
        // this runs each time the presenter sends the list.
        changeTypeRecycler.layoutManager =LinearLayoutManager(requireContext())
        changeTypeRecycler.addItemDecoration(DocumentTypeDivider(requireContext()))
        val presenter = this.presenter
        // A tap calls onNewTypeSelected with the chosen group, which the presenter passes to the
        // router as the result.
        changeTypeRecycler.adapter = DocumentTypeAdapter(availableGroups, documentGroup, presenter::onNewTypeSelected)
    }

    override fun createAppPresenter(): BaseAppRoutablePresenter<ChangeTypeFragmentView, ChangeTypeRouter> = presenter

    @ProvidePresenter
    fun providePresenter(): ChangeTypeFragmentPresenter {
        val arguments = requireArguments()
        // getLong returns 0 when the key is missing, so the fragment has to be created through
        // newInstance to carry a real id.
        val documentId = arguments.getLong("KEY_DOCUMENT_ID")
        return ChangeTypeFragmentPresenter(documentId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_change_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changeTypeRecycler = view.findViewById(R.id.changeTypeRecycler)
        backButton = view.findViewById(R.id.buttonBack)
        // The on-screen back button takes the same path as system back: the presenter reports a
        // null selection.
        backButton.setOnClickListener { presenter.onBackPressed() }
    }
}
