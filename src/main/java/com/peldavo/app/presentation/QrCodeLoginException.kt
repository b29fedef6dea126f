package com.peldavo.app.presentation

import com.peldavo.app.data.model.QrCodeLoginStatusResponse

/**
 * Ошибка авторизации по qr-коду
 */
class QrCodeLoginException(val response: QrCodeLoginStatusResponse) : Exception()
