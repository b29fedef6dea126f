package com.peldavo.app.ui.views.zeplin

import android.content.Context
import android.util.AttributeSet

/**
 * The narrow variant of ZeplinField1View (the phone screen's dial-code field); it behaves as
 * ZeplinField1View.
 */
class ZeplinField1SmallView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ZeplinField1View(context, attrs, defStyle)
