/*
 * Marker view type that adds no commands beyond those of ChooserView.
 */
package app.items.view

import app.chooser.ChooserView

interface RefreshableView : ChooserView
