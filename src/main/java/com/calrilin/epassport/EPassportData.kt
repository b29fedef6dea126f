package com.calrilin.epassport

/** The data groups read off a passport chip: the app's app.nfc.PassportData. */
typealias EPassportData = app.nfc.PassportData
