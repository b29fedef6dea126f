package com.calrilin

import com.calrilin.DocumentsListTest.Companion.openDocumentsList
import com.calrilin.DocumentsListTest.Companion.storeDocument
import com.calrilin.PushJobsTest.Companion.until
import com.calrilin.StartRun.Companion.registerUser
import com.calrilin.StartRun.Companion.settle
import com.calrilin.StartRun.Companion.withServer
import com.galroro.sdk.docentity.DocumentType
import com.peldavo.app.ui.main.MainTabsActivity
import com.peldavo.app.ui.main.profile.document.DocumentDetailsBottomSheet
import com.peldavo.app.ui.main.profile.document.DocumentDetailsFragment
import devices.AndroidKeyStoreProvider
import server.ReplacementServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The details of a document, opened in place from the documents list. */
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class DocumentsDetailsTest {
    @Before
    fun installKeyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun tappedCardOpensItsDetails() = withServer {
        registerUser()
        storeDocument(DocumentType.MEMBERSHIP_CARD)
        val list = openDocumentsList()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settleFrames(2)
        // The card's details open in place, inside the documents tab (this once hung on the capture database).
        val documents = (list.context as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .first { it is com.peldavo.app.ui.main.contacts.DocumentsFragment } as com.peldavo.app.ui.main.contacts.DocumentsFragment
        assertEquals(true, documents.childFragmentManager.fragments.any { it is com.peldavo.app.ui.main.profile.document.DocumentDetailsFragment })
        val coordinator = documents.javaClass.getDeclaredField("transitionCoordinator").apply { isAccessible = true }.get(documents)
        assertEquals(com.peldavo.app.ui.main.contacts.DocumentTransitionCoordinator.DocumentDetailsState.OPENED,
            (coordinator as com.peldavo.app.ui.main.contacts.DocumentTransitionCoordinator).state)
    }

    /** The documents' image provider answers a query for a column besides name and size (null there) instead of failing. */
    @Test
    fun imageProviderAnswersAQueryWithAnotherColumn() = withServer {
        val uri = android.net.Uri.parse("content://com.calrilin.encrypteddocumentprovider/DOCUMENT:1:frontside.webp.encrypted")
        val cursor = org.robolectric.RuntimeEnvironment.getApplication().contentResolver.query(uri,
            arrayOf(android.provider.OpenableColumns.DISPLAY_NAME, android.provider.MediaStore.MediaColumns.MIME_TYPE), null, null, null)!!
        assertEquals(true, cursor.moveToFirst())
        assertEquals(listOf("Example document", null), listOf(cursor.getString(0), cursor.getString(1)))
    }

    /** A bundle id (or document id) with no stored row reads as absent, null, instead of throwing. */
    @Test
    fun verifiedDocumentLookupWithNoStoredRowGivesNull() {
        val connectionSource = com.j256.ormlite.android.AndroidConnectionSource(android.database.sqlite.SQLiteDatabase.create(null))
        com.j256.ormlite.table.TableUtils.createTable(connectionSource, com.galroro.sdk.renvenix.dbo.VerifiedDocumentDbo::class.java)
        val dao: com.galroro.sdk.renvenix.dao.VerifiedDocumentDao =
            com.j256.ormlite.dao.DaoManager.createDao(connectionSource, com.galroro.sdk.renvenix.dbo.VerifiedDocumentDbo::class.java)
        assertEquals(null, dao.getMetadataByBundleId("no-such-bundle"))
        val otherConnectionSource = com.j256.ormlite.android.AndroidConnectionSource(android.database.sqlite.SQLiteDatabase.create(null))
        com.j256.ormlite.table.TableUtils.createTable(otherConnectionSource, com.calrilin.renvenix.dbo.VerifiedDocumentDbo::class.java)
        val otherDao: com.calrilin.renvenix.dao.VerifiedDocumentDao =
            com.j256.ormlite.dao.DaoManager.createDao(otherConnectionSource, com.calrilin.renvenix.dbo.VerifiedDocumentDbo::class.java)
        assertEquals(null, otherDao.getMetadataByBundleId("no-such-bundle"))
        assertEquals(null, otherDao.getMetadataByDocumentId("no-such-document"))
    }

    @Test
    fun deletedCardLeavesTheDatabaseAndTheList() = withServer {
        registerUser()
        val id = storeDocument(DocumentType.MEMBERSHIP_CARD)
        val list = openDocumentsList()
        val details = openDetails(list)
        details.requireView().findViewById<android.view.View>(com.calrilin.R.id.button_more).performClick()
        settleFrames(1)
        val sheet = details.childFragmentManager.fragments.first { it is DocumentDetailsBottomSheet }
        sheet.requireView().findViewById<android.view.View>(com.calrilin.R.id.delete).performClick()
        settleFrames(1)
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settleFrames(3)
        assertEquals(null, com.peldavo.app.YourIdApplication.component.getDocumentRepository().findDocumentByIdOrNull(id))
        assertEquals(0, list.adapter!!.itemCount)
        // Nothing opens after the delete (its end once opened the help centre) and no progress stays.
        assertEquals(false, generateSequence { com.calrilin.StartRun.nextStarted() }.any { it.component?.className == com.peldavo.core.zendesk.CustomZendeskActivity::class.java.name })
        org.junit.Assert.assertFalse(com.calrilin.StartRun.progressShowingOn(list.context as android.app.Activity))
    }

    @Test
    fun shareOpensTheShareScreenForTheDocument() = withServer {
        registerUser()
        val id = storeDocument(DocumentType.MEMBERSHIP_CARD)
        // A capture files its document under a group (DocumentCaptureHandler.attachGroup): the share screen looks it up.
        com.peldavo.app.YourIdApplication.component.getDocumentRepository().addDocumentGroups().subscribe()
        until { com.peldavo.app.YourIdApplication.component.getDocumentGroupRepository().getDocumentGroups().isNotEmpty() }
        val details = openDetails(openDocumentsList())
        generateSequence { com.calrilin.StartRun.nextStarted() }.toList()  // screens the tabs opened before
        details.requireView().findViewById<android.view.View>(com.calrilin.R.id.button_more).performClick()
        settleFrames(1)
        val sheet = details.childFragmentManager.fragments.first { it is DocumentDetailsBottomSheet }
        sheet.requireView().findViewById<android.view.View>(com.calrilin.R.id.share).performClick()
        settleFrames(1)
        // The details' router is the main tabs' view state (its share command was a no-op while nothing implemented it).
        val share = com.calrilin.StartRun.nextStarted()!!
        assertEquals(com.peldavo.app.presentation.mvp.activities.document.share.DocumentShareActivity::class.java.name, share.component!!.className)
        assertEquals(id, share.getLongExtra("extra.document.id", -1))
        val screen = com.calrilin.StartRun.launch(share) as androidx.fragment.app.FragmentActivity
        assertEquals(true, screen.supportFragmentManager.fragments.any { it is com.peldavo.app.presentation.mvp.activities.document.share.DocumentShareFragment })
        // Share with every page ticked, as the screen opens: the pages go out as exported files of the app's FileProvider.
        screen.findViewById<android.view.View>(com.calrilin.R.id.buttonShare).performClick()
        settle()
        val send = com.calrilin.StartRun.nextStarted()!!.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        val pages = send.getParcelableArrayListExtra<android.net.Uri>(android.content.Intent.EXTRA_STREAM)!!
        assertEquals(android.content.Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals(true, pages.isNotEmpty() && pages.all { it.scheme == "content" && it.authority == "com.calrilin" })
        pages.forEach { screen.contentResolver.openFileDescriptor(it, "r")!!.use { fd -> assertEquals(true, fd.statSize > 0) } }
    }

    /** A page unticked on the share screen stays unticked when its row is bound again, as on a scroll (it once showed
     *  ticked again and the row's old listener marked it for sharing). */
    @Test
    fun untickedSharePageStaysUntickedWhenItsRowIsBoundAgain() = withServer {
        registerUser()
        val id = storeDocument(DocumentType.MEMBERSHIP_CARD)
        com.peldavo.app.YourIdApplication.component.getDocumentRepository().addDocumentGroups().subscribe()
        until { com.peldavo.app.YourIdApplication.component.getDocumentGroupRepository().getDocumentGroups().isNotEmpty() }
        val screen = com.calrilin.StartRun.launch(com.peldavo.app.presentation.mvp.activities.document.share.DocumentShareActivity
            .createIntent(org.robolectric.RuntimeEnvironment.getApplication(), id))
        settleFrames(1)
        val pages = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        pages.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        pages.adapter!!.notifyItemChanged(0)
        settleFrames(1)
        val box = pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.widget.CheckBox>(R.id.checkbox)
        assertEquals(Pair(false, false), Pair(box.isChecked, screen.findViewById<android.view.View>(R.id.buttonShare).isEnabled))
    }

    @Test
    fun imageRotatedInEditModeIsStoredTurned() = withServer {
        registerUser()
        // A single-image document of type OTHER can be turned.
        val id = storeDocument(DocumentType.OTHER)
        val details = openDetails(openDocumentsList())
        // A long press on the card's image turns on edit mode, which shows the image's buttons.
        val photo = visible(details.requireView(), com.calrilin.R.id.document_photo).last()
        (photo.parent as android.view.View).performLongClick()
        settleFrames(1)
        visible(details.requireView(), com.calrilin.R.id.btn_rotate).single().performClick()
        settleFrames(1)
        val image = (com.peldavo.app.YourIdApplication.component.getDocumentRepository().getDocumentById(id) as app.document2.DocumentRecord).images.single()
        assertEquals(270, image.rotation)
    }

    @Test
    fun deletingTheOnlyImageIsRefused() = withServer {
        registerUser()
        val id = storeDocument(DocumentType.MEMBERSHIP_CARD)
        val details = openDetails(openDocumentsList())
        (visible(details.requireView(), com.calrilin.R.id.document_photo).last().parent as android.view.View).performLongClick()
        settleFrames(1)
        generateSequence { com.calrilin.StartRun.nextStarted() }.toList()  // screens the tabs opened before
        visible(details.requireView(), com.calrilin.R.id.btn_delete).single().performClick()
        settleFrames(1)
        // The delete button asks to delete (this once opened the photo viewer); the last image stays.
        assertEquals(null, org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(true, org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing)
        assertEquals(1, (com.peldavo.app.YourIdApplication.component.getDocumentRepository().getDocumentById(id) as app.document2.DocumentRecord).images.size)
    }

    @Test
    fun backLeavesEditModeThenClosesTheDetailsThenTheTabs() = withServer {
        registerUser()
        storeDocument(DocumentType.MEMBERSHIP_CARD)
        val details = openDetails(openDocumentsList())
        val tabs = details.requireActivity()
        // The tabs finished at their start (they opened the first-run tutorial): their own back, past the screens, is seen here.
        var left = false
        tabs.onBackPressedDispatcher.addCallback(object : androidx.activity.OnBackPressedCallback(true) { override fun handleOnBackPressed() { left = true } })
        (visible(details.requireView(), com.calrilin.R.id.document_photo).last().parent as android.view.View).performLongClick()
        settleFrames(1)
        // Back in edit mode leaves it (the image's buttons go); the next closes the details, the tabs stay; the third leaves.
        tabs.onBackPressed(); settleFrames(1)
        assertEquals(Triple(emptyList<android.view.View>(), true, false), Triple(visible(details.requireView(), com.calrilin.R.id.btn_delete), details.isAdded, left))
        tabs.onBackPressed(); settleFrames(3)
        assertEquals(Pair(false, false), Pair(details.isAdded, left))
        tabs.onBackPressed()
        assertEquals(true, left)
    }

    @Test
    fun notificationsTabSwitchClosesOpenDetailsAndTheListComesBack() = withServer {
        registerUser()
        storeDocument(DocumentType.MEMBERSHIP_CARD)
        com.calrilin.StartRun.launch(android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.peldavo.app.ui.start.SplashScreenActivity::class.java))
        // Kept as its controller, so the notification's intent reaches the running tabs as the system delivers it.
        val controller = org.robolectric.Robolectric.buildActivity(MainTabsActivity::class.java, com.calrilin.StartRun.nextStarted()).setup()
        settle(); com.calrilin.StartRun.nextStarted(); settle(3)  // the first-run tutorial the tabs open
        val tabs = controller.get()
        openDetails(tabs.findViewById(R.id.recycler_view))
        controller.pause().newIntent(MainTabsActivity.getIntentBuilder(tabs).setTab(MainTabsActivity.Tab.TAB_FEED).build()).resume()
        settleFrames(1)
        assertEquals(android.view.View.VISIBLE, tabs.findViewById<android.view.View>(R.id.tab_layout_container).visibility)
        // Back on the documents tab the details are closed and the card is listed (the details once stayed, to come back
        // into a row that was gone: a crash); the card opens again.
        tabs.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tl_main).getTabAt(MainTabsActivity.Tab.TAB_DOCUMENTS.ordinal)!!.select()
        settleFrames(1)
        val list = tabs.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        assertEquals(Pair(false, true), Pair(tabs.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it is DocumentDetailsFragment },
            list.isShown && list.findViewHolderForAdapterPosition(1) is app.documents.viewholders.DocumentViewHolder))
        assertTrue(openDetails(list).requireView().isShown)
    }

    /** A card whose payment link is no URL still shows its details (the bad link once stopped the whole display). */
    @Test
    fun aCardWithAPaymentLinkThatIsNoUrlShowsItsImage() = withServer {
        registerUser()
        val fields = mutableListOf<com.galroro.sdk.renvenix.model.DocumentField>()
        storage.DocumentFieldClaims.putClaim(fields, com.galroro.sdk.renvenix.model.Claim.CARD_NUMBER, "4111111111111111")
        storage.DocumentFieldClaims.putClaim(fields, com.galroro.sdk.renvenix.model.Claim.PAYMENT_URL, "pay at the desk")
        com.peldavo.app.YourIdApplication.component.getDocumentRepository()
            .saveDocumentFromFields(fields, android.graphics.Bitmap.createBitmap(64, 40, android.graphics.Bitmap.Config.ARGB_8888), null)
        val details = openDetails(openDocumentsList())
        assertTrue(visible(details.requireView(), com.calrilin.R.id.document_photo).isNotEmpty())
    }

    /** Stores a card whose number was saved as "3056 930902 5904", opens its details and gives the field texts shown. */
    private fun cardNumberFieldsShown(): List<String> {
        val fields = mutableListOf<com.galroro.sdk.renvenix.model.DocumentField>()
        storage.DocumentFieldClaims.putClaim(fields, com.galroro.sdk.renvenix.model.Claim.CARD_NUMBER, "3056 930902 5904")
        com.peldavo.app.YourIdApplication.component.getDocumentRepository()
            .saveDocumentFromFields(fields, android.graphics.Bitmap.createBitmap(64, 40, android.graphics.Bitmap.Config.ARGB_8888), null)
        val details = openDetails(openDocumentsList())
        details.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.overScrollRecyclerView)
            .let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        settleFrames(1)
        return visible(details.requireView(), com.calrilin.R.id.tv_item_text).map { (it as android.widget.TextView).text.toString() }
    }

    /** A card number stored with its separators is grouped by its digits: a 14-digit card keeps its 4-6-4 groups. */
    @Test
    fun aCardNumberWithSeparatorsIsGroupedByItsDigits() = withServer {
        registerUser()
        // A field was copied before, so the copy hint does not show.
        com.peldavo.app.YourIdApplication.component.preferences().putBoolean("document.click.to.copy.hint", false)
        assertEquals(listOf("3056 930902 5904"), cardNumberFieldsShown())
    }

    /** On a first opening the copy hint is due: the card's fields stay listed (the hint's command once emptied them). */
    @Test
    fun aCardsFieldsStayListedWhileTheCopyHintIsDue() = withServer {
        registerUser()
        assertEquals(listOf("3056 930902 5904"), cardNumberFieldsShown())
    }

    /** A pending document turns Ready twice for a profile without a selfie: a failed selfie then shows its failure
     *  once (each Ready once added another face listener, never removed). */
    @Test
    fun aFailedSelfieShowsItsFailureOnceAfterTheDocumentTurnedReadyTwice() = withServer { server ->
        val (list, pending) = listedPendingIssuedDocument(server)
        val presenter = openDetails(list).presenter
        listOf(com.galroro.sdk.mirelia.processing.PendingDocumentStatus.InProgress, com.galroro.sdk.mirelia.processing.PendingDocumentStatus.Ready,
            com.galroro.sdk.mirelia.processing.PendingDocumentStatus.InProgress, com.galroro.sdk.mirelia.processing.PendingDocumentStatus.Ready)
            .forEach { presenter.documentStatusManager.setStatus(pending.id, it); settleFrames(1) }
        val before = org.robolectric.shadows.ShadowDialog.getShownDialogs().size
        presenter.faceProcessingManager.onError("selfie", com.galroro.sdk.facecapture.manager.FaceErrorException(
            com.galroro.sdk.facecapture.api.FaceStatus.FaceError.FACE_DOES_NOT_MATCH, null))
        settleFrames(1)
        assertEquals(1, org.robolectric.shadows.ShadowDialog.getShownDialogs().size - before)
    }

    @Test
    fun tappedImageOpensThePhotoViewer() = withServer {
        registerUser()
        storeDocument(DocumentType.MEMBERSHIP_CARD)
        val details = openDetails(openDocumentsList())
        generateSequence { com.calrilin.StartRun.nextStarted() }.toList()  // screens the tabs opened before
        (visible(details.requireView(), com.calrilin.R.id.document_photo).last().parent as android.view.View).performClick()
        settleFrames(1)
        val viewer = com.calrilin.StartRun.launch(com.calrilin.StartRun.nextStarted()!!)
        assertEquals(com.peldavo.app.ui.main.profile.document.ViewDocumentPhotoActivity::class.java, viewer.javaClass)
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun issuedDocumentShowsItsRefreshingQrCode() = withServer { server ->
        registerUser()
        server.createInquiry("DI", "[]")
        val list = openDocumentsList()
        // The issuance accepted on arrival; the document service downloads its bundle (this once had no meta.json, and
        // the document service's listener wrote to a store of its own: it stayed pending).
        val documents = com.peldavo.app.YourIdApplication.component.getDocumentRepository()
        val issued = { documents.getCachedDocuments().blockingGet().filterIsInstance<app.document2.IdentityDocument>().firstOrNull() }
        repeat(60) { if (issued() == null) { com.calrilin.StartRun.runStartedServices(com.galroro.sdk.mirelia.processing.DocumentCommandService::class.java); settleFrames(1) } }
        val document = issued()!!
        assertEquals(true, document.isFlagged)
        val details = openDetails(list)
        generateSequence { com.calrilin.StartRun.nextStarted() }.toList()  // screens the tabs opened before
        details.requireView().findViewById<android.view.View>(com.calrilin.R.id.button_more).performClick()
        settleFrames(1)
        val sheet = details.childFragmentManager.fragments.first { it is DocumentDetailsBottomSheet }
        sheet.requireView().findViewById<android.view.View>(com.calrilin.R.id.qrCode).performClick()
        val screen = com.calrilin.StartRun.launch(com.calrilin.StartRun.nextStarted()!!)
        val image = (screen.findViewById<android.widget.ImageView>(com.calrilin.R.id.qrCodeView).drawable as android.graphics.drawable.BitmapDrawable).bitmap
        // One pixel a module, dark ones clear: drawn 8 times larger, dark on white, in a quiet zone, for zxing to read as a
        // pure barcode (its finder search missed about one random payload in forty, the centre's logo blanked).
        val side = (image.width + 8) * 8
        val pixels = IntArray(side * side) { i -> val x = i % side / 8 - 4; val y = i / side / 8 - 4
            if (x in 0 until image.width && y in 0 until image.height && android.graphics.Color.alpha(image.getPixel(x, y)) == 0) 0xFF000000.toInt() else -1 }
        val text = com.google.zxing.qrcode.QRCodeReader().decode(com.google.zxing.BinaryBitmap(com.google.zxing.common.HybridBinarizer(
            com.google.zxing.RGBLuminanceSource(side, side, pixels))), mapOf(com.google.zxing.DecodeHintType.PURE_BARCODE to true)).text
        // Version 1, the user's YourID number, then the document's uid masked with the 8-byte key at the end.
        val bytes = java.util.Base64.getDecoder().decode(text)
        val number = app.status.SessionManager.getInstance().profile!!.yourIdNumber
        val start = 1 + number.length
        val key = bytes.copyOfRange(bytes.size - 8, bytes.size)
        val uid = (0 until 36).map { (bytes[start + it].toInt() xor key[it % 8].toInt()).toChar() }.joinToString("")
        assertEquals(Triple(1.toByte(), number, document.uid), Triple(bytes[0], String(bytes, 1, number.length), uid))
    }

    @Test
    fun pendingIssuedDocumentsHeaderOpensItsInfoWithItsControlsShown() = withServer { server ->
        // The pending issuance's details show the holder header.
        val (list, pending) = listedPendingIssuedDocument(server)
        val documents = com.peldavo.app.YourIdApplication.component.getDocumentRepository()
        val details = openDetails(list)
        generateSequence { StartRun.nextStarted() }.toList()  // screens the tabs opened before
        val rows = details.requireView().findViewById<android.view.ViewGroup>(R.id.overScrollRecyclerView)
        val header = (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<android.view.View>(R.id.status_layout) != null }
        // The header shows no button (it once showed six that did nothing); the row itself opens the info.
        assertEquals(emptyList<android.view.View>(), shownButtons(header))
        header.performClick()
        val info = StartRun.launch(StartRun.nextStarted()!!)
        settleFrames(1)
        // It shows the pending document (this once cast it to an identity document and showed nothing): its type's name, no date.
        assertEquals(info.getString(app.documents2.DocumentCaptureHelper.instance.getDocumentNameRes(pending.documentType)),
            info.findViewById<android.widget.TextView>(R.id.titleText).text.toString())
        assertEquals(info.getString(R.string.document_info_updated_date, "N/A"), info.findViewById<android.widget.TextView>(R.id.updatedDate).text.toString())
        // The back arrow draws; the delete button, tapped by its word, asks to delete the document.
        assertTrue(info.findViewById<android.widget.ImageView>(R.id.backButton).drawable != null)
        ProfileJobsTest.clickText(info.window.decorView, info.getString(R.string.alert_button_delete_document))
        settleFrames(1)
        assertTrue(ProfileJobsTest.dialogTexts().contains(info.getString(R.string.docs_delete_photo_id_message)))
        // Cancel keeps it; a confirmed delete removes it from the list and closes the screen (this once crashed).
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        settleFrames(1)
        assertEquals(Pair(false, true), Pair(info.isFinishing, documents.findDocumentByIdOrNull(pending.id) != null))
        ProfileJobsTest.clickText(info.window.decorView, info.getString(R.string.alert_button_delete_document))
        settleFrames(1)
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settleFrames(3)
        assertEquals(Triple(true, null, 0), Triple(info.isFinishing, documents.findDocumentByIdOrNull(pending.id), list.adapter!!.itemCount))
    }

    @Test
    fun passportKeptAsARecordShowsItsPhotoAndTheAddPhotoRow() = withServer {
        registerUser()
        // A passport stored as a plain record, as a backup restores one it cannot verify.
        storeDocument(DocumentType.PASSPORT)
        val details = openDetails(openDocumentsList())
        fun images(v: android.view.View): List<androidx.recyclerview.widget.RecyclerView> =
            if (v is com.peldavo.app.ui.main.profile.document.imagesview.DocumentImagesView) listOf(v)
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { images(g.getChildAt(it)) } } ?: emptyList()
        // Its one photo and the row to add a second (the images adapter once threw on the passport type and left that row out).
        assertEquals(2, images(details.requireView()).single().adapter!!.itemCount)
    }

    /** The shown views with [id] under [view]. */
    private fun visible(view: android.view.View, id: Int): List<android.view.View> {
        val found = mutableListOf<android.view.View>()
        fun walk(v: android.view.View) {
            if (v.id == id && v.isShown) found.add(v)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return found
    }

    private fun shownButtons(view: android.view.View): List<android.view.View> = when {
        !view.isShown -> emptyList()
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { shownButtons(view.getChildAt(it)) }
        else -> listOfNotNull(view.takeIf { it is android.widget.Button || it is android.widget.ImageButton })
    }

    /** A new user's issuance, accepted on arrival, is listed pending until its bundle downloads: the documents list and the pending document. */
    private fun listedPendingIssuedDocument(server: ReplacementServer): Pair<androidx.recyclerview.widget.RecyclerView, app.document2.Document> {
        registerUser()
        server.createInquiry("DI", "[]")
        val list = openDocumentsList()
        val documents = com.peldavo.app.YourIdApplication.component.getDocumentRepository()
        until { documents.getCachedDocuments().blockingGet().any { it is com.galroro.sdk.docentity.PendingDocument } }
        val pending = documents.getCachedDocuments().blockingGet().single()
        settleFrames(1)
        return list to pending
    }

    private fun openDetails(list: androidx.recyclerview.widget.RecyclerView): DocumentDetailsFragment {
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settleFrames(2)
        return (list.context as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.first { it is DocumentDetailsFragment } as DocumentDetailsFragment
    }

    /** Idles the main looper with its clock moving (frames, transitions, posted work) for [seconds]. */
    private fun settleFrames(seconds: Int) = repeat(seconds * 20) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
        Thread.sleep(50)
    }
}
