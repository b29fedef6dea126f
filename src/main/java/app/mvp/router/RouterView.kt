/*
 * Marker view type that router presenters and router lookups are typed against.
 */
package app.mvp.router

import moxy.MvpView

interface RouterView : MvpView
