package com.calrilin

import app.documents3.SingleResourceIds
import app.documents3.TitleResourceIds
import app.res.ResourceIds
import app.res2.LayoutResIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The numeric resource ids the code writes resolve, through res/values/public.xml, to the resources their uses show. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourceIdsTest {
    @Test
    fun pinnedLiteralsResolveToTheirResources() {
        val res = RuntimeEnvironment.getApplication().resources
        fun name(id: Int) = res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id)
        assertEquals("color/folio_bui_semitransparent_status_bar", name(SingleResourceIds.resourceId))
        assertEquals("drawable/icon_logo_24", name(ResourceIds.LAUNCHER_ICON))
        assertEquals("layout/layout_container", name(LayoutResIds.contentLayoutRes))
        assertEquals("style/PopupAnimation", name(TitleResourceIds.resourceId))
        // SpacingDimens.spacingSmall and DialogStyleIds.progressDialogMessage (classes not in the build yet)
        assertEquals("dimen/indent2", name(2131165367))
        assertEquals("string/folio_bui_progress_dialog_message", name(2131886694))
        // the setIcon(2131231021) of the warning dialogs
        assertEquals("drawable/ic_msg_warn", name(2131231021))
    }
}
