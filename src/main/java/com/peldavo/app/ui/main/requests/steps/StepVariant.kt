/*
 * Names the three kinds of step: add, verify and choose.
 */
package com.peldavo.app.ui.main.requests.steps

enum class StepVariant {
    ADD,
    VERIFY,
    CHOOSE
}
