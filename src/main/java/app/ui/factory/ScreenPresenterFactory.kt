/*
 * Factory that gives BaseFactory a new ScreenPresenter on each createPresenter call.
 */
package app.ui.factory

import app.base.BaseFactory
import app.presenter.Presenter
import app.screen.ScreenPresenter

class ScreenPresenterFactory : BaseFactory() {
    override fun createPresenter(): Presenter = ScreenPresenter()
}
