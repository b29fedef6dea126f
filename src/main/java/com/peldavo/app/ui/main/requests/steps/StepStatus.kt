/*
 * Lists step states; pending is true only for Blocked and Pending.
 */
package com.peldavo.app.ui.main.requests.steps

enum class StepStatus(val pending: Boolean) {
    Blocked(true),
    Pending(true),
    InProgress(false),
    Alert(false),
    Success(false),
    Shared(false),
    Declined(false),
}
