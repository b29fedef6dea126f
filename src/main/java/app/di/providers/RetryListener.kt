/*
 * Extends BaseListener and redeclares its retry without adding any members of its own.
 */
package app.di.providers

interface RetryListener: BaseListener {
    override fun retry()
}
