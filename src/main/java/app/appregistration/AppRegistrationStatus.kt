/*
 * Registration states reported to observers; Error carries the cause it was built from.
 */
package app.appregistration

sealed class AppRegistrationStatus {
    object NotRegistered : AppRegistrationStatus()
    object Registered : AppRegistrationStatus()
    class Error(val throwable: Throwable) : AppRegistrationStatus()
    object Unknown : AppRegistrationStatus()
}
