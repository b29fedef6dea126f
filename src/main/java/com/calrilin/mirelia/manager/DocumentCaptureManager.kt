/*
 * Relays document capture events to a DocumentCaptureView listener. The class is itself a
 * DocumentCaptureView, and each override wraps its call in a lambda passed to emitAction, which
 * later runs that call on a listener given as it. Actions flow through a BehaviorSubject, and
 * reset pushes an action that does nothing.
 */
package com.calrilin.mirelia.manager

import android.graphics.Bitmap
import com.galroro.baseui.manager.MvpManager
import com.calrilin.mirelia.model.Barcode
import com.calrilin.mirelia.model.Country
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.mirelia.model.DocumentSide
import app.capture2.YuvFrame
import com.calrilin.mirelia.ui.nfcscan.NfcDocumentKey
import com.calrilin.docentity.CustomDocumentType
import com.calrilin.docentity.DocumentType
import com.peldavo.utils.DocumentTemplate
import feature.capture.base.observer.DocumentCaptureView
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class DocumentCaptureManager : MvpManager<DocumentCaptureView>(), DocumentCaptureView {

  /**
   * Emits an empty action. A BehaviorSubject keeps only its latest item, so when emitAction feeds
   * the subject from createSubject, this replaces the last stored event and a later subscriber
   * does not receive it.
   */
  fun reset() {
    emitAction { /* no op */ }
  }

  /**
   * A BehaviorSubject hands its latest item to each new subscriber, so an action emitted before a
   * listener subscribes can still reach it afterwards.
   */
  override fun createSubject(): Subject<MvpManager.ValueListener<DocumentCaptureView>> {
    return BehaviorSubject.create()
  }

  override fun onDocumentCaptured(
    yuvFrame: YuvFrame,
    bitmap: Bitmap,
    rotation: Int,
    documentSide: DocumentSide,
    barcodes: List<Barcode>?,
    documentTemplate: DocumentTemplate,
    corners: IntArray,
    documentCaptureMetadata: DocumentCaptureMetadata,
    nfcDocumentKey: NfcDocumentKey?
  ) = emitAction {
    // All nine arguments pass through unchanged, including the nullable barcodes and
    // nfcDocumentKey.
    it.onDocumentCaptured(
      yuvFrame,
      bitmap,
      rotation,
      documentSide,
      barcodes,
      documentTemplate,
      corners,
      documentCaptureMetadata,
      nfcDocumentKey
    )
  }

  override fun onTourFinished() = emitAction { it.onTourFinished() }

  override fun onDocumentStoryCancelled() = emitAction { it.onDocumentStoryCancelled() }

  override fun onCaptureCancelled(closeCaptureSelection: Boolean) =
    emitAction { it.onCaptureCancelled(closeCaptureSelection) }

  override fun onDocumentApproved(
    docProgressId: Long,
    documentType: DocumentType,
    country: Country,
    documentSide: DocumentSide,
    bitmapRectified: Bitmap,
    nfcDocumentKey: NfcDocumentKey?
  ) = emitAction {
    it.onDocumentApproved(
      docProgressId,
      documentType,
      country,
      documentSide,
      bitmapRectified,
      nfcDocumentKey
    )
  }

  override fun onDocumentCapturedNoRectifier(
    bitmap: Bitmap,
    rotation: Int,
    deviceRotation: Int
  ) = emitAction { it.onDocumentCapturedNoRectifier(bitmap, rotation, deviceRotation) }

  /**
   * The block body makes this return Unit whatever emitAction returns, unlike the
   * expression-bodied overrides.
   */
  override fun onCaptureError() {
    emitAction { it.onCaptureError() }
  }

  override fun onRetakePhoto() {
    emitAction { it.onRetakePhoto() }
  }

  override fun onCustomDocumentApproved(
    customDocumentType: CustomDocumentType,
    bitmap: Bitmap,
    rotation: Int
  ) = emitAction { it.onCustomDocumentApproved(customDocumentType, bitmap, rotation) }

  override fun onCaptureStarted() = emitAction { it.onCaptureStarted() }
}
