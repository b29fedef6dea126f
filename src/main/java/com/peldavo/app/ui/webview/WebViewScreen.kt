/*
 * Lists the screen kinds the web view presenter switches on.
 */
package com.peldavo.app.ui.webview

enum class WebViewScreen { PAYMENT, INDIRECT_REQUEST, EXTERNAL_URL }
