/*
 * Carries no message or cause; callers detect it by its type.
 */
package com.peldavo.app.domain.entities.feed

class P2PDeprecatedException: Exception()
