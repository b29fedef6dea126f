/*
 * Combines capture, address selection and country list commands in one view.
 */
package address

import app.di2.CaptureView

interface AddressFullView : CaptureView, AddressSelectView, CountryListView
