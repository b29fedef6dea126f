/*
 * Exception whose message names where key loading or generation failed.
 */
package com.peldavo.core.di.api

internal class RegistrationKeyGenerationException(origin: String) :
    Exception("Unable to load or generate keys in: $origin")
