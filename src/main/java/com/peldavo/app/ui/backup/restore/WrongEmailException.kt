/*
 * Defines an unchecked exception that carries no message or extra state.
 */
package com.peldavo.app.ui.backup.restore

class WrongEmailException : RuntimeException()
