/*
 * Shows the list of emails inside the chooser. newInstance stores the emails, the selection, the
 * edit flag and the title resource under EmailChooserActivity's keys. createPresenter rebuilds the
 * presenter from the first two. The base-class properties read the other two from the arguments on
 * every access. Opening the options of an unverified email shows a popup menu, and
 * onMenuItemClicked routes its items to presenter calls for that row position.
 */
package com.peldavo.app.ui.main.profile.chooser.email

import android.os.Bundle
import android.view.MenuItem
import android.widget.PopupMenu

import androidx.fragment.app.Fragment

import app.chooser.ChooserFragment
import app.email.chooser.CounterView
import app.email.chooser.EmailListView

import com.calrilin.R
import com.peldavo.app.ui.main.email.EmailItem
import com.peldavo.core.analytics.Screen

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class EmailChooserFragment : ChooserFragment<CounterView, EmailListView>(), CounterView {

    companion object {
        fun newInstance(emails: ArrayList<EmailItem>, selectedEmail: String?, allowEdit: Boolean, titleId: Int): Fragment {
            val fragment: Fragment = EmailChooserFragment()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList(EmailChooserActivity.KEY_EMAILS, emails)
                putString(EmailChooserActivity.KEY_SELECTED_EMAIL, selectedEmail)
                putBoolean(EmailChooserActivity.KEY_ALLOW_EDIT, allowEdit)
                putInt(EmailChooserActivity.KEY_TITLE_ID, titleId)
            }
            return fragment
        }

        /**
         * Takes the fragment explicitly because the companion has no instance. It returns true for
         * the three handled items and false for anything else, leaving the click unconsumed.
         */
        private fun onMenuItemClicked(email: EmailChooserFragment, position: Int, item: MenuItem): Boolean {
            return when (item.itemId) {
                R.id.action_resend_code -> {
                    email.presenter.verifyEmail(position)
                    true
                }
                R.id.action_enter_code -> {
                    email.presenter.openEmail(position)
                    true
                }
                R.id.action_delete_email -> {
                    // Deletion goes through the selection path with a set holding only this row.
                    // For example, position 2 becomes {2}.
                    email.presenter.selectItems(setOf(position))
                    true
                }
                else -> false
            }
        }
    }

    @InjectPresenter
    override lateinit var presenter: EmailChooserFragmentPresenter

    override fun getScreen(): Screen {
        return Screen.EmailSelector
    }

    override val isSelectionAllowed: Boolean get() {
        // Defaults to false, so selection is off when the flag is missing.
        return requireArguments().getBoolean(EmailChooserActivity.KEY_ALLOW_EDIT, false)
    }

    override val defaultTitle: String get() {
        // Resolves the stored string resource on every access, falling back to R.string.email.
        return getString(requireArguments().getInt(EmailChooserActivity.KEY_TITLE_ID, R.string.email))
    }

    override fun createAppPresenter(): EmailChooserFragmentPresenter = presenter


    @ProvidePresenter
    fun createPresenter(): EmailChooserFragmentPresenter {
        val emails = requireArguments().getParcelableArrayList<EmailItem>(EmailChooserActivity.KEY_EMAILS)!!
        val selectedEmail = requireArguments().getString(EmailChooserActivity.KEY_SELECTED_EMAIL)
        return EmailChooserFragmentPresenter(emails, selectedEmail)
    }

    override fun showUnverifiedEmailOptions(position: Int) {
        // The popup is anchored to the tapped row's view, so it opens next to that email.
        val itemView = findItemViewAt(position)
        PopupMenu(context, itemView).apply {
            inflate(R.menu.menu_unverified_email)
            setOnMenuItemClickListener { onMenuItemClicked(this@EmailChooserFragment, position, it) }
        }.show()
    }
}
