package com.peldavo.app.ui

import app.injection2.BaseScreenActivity

/** The app's screen base under the name some screens extend: BaseScreenActivity. */
typealias BaseAppActivity<V, R> = BaseScreenActivity<V, R>
