/*
 * Creates a new QrLoginInteractor on every call, so each caller gets its own processing flag and
 * poll counter.
 */
package app.di.presenters

import com.peldavo.app.data.DataRepository
import com.peldavo.app.domain.interactors.FeedEntityHandler

class QrLoginInteractorFactory {

  fun createQrCodeLoginInteractor(dataRepository: DataRepository, feedEntityHandler: FeedEntityHandler): QrLoginInteractor {
    return QrLoginInteractor(dataRepository, feedEntityHandler)
  }
}
