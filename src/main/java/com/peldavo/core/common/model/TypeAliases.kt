/*
 * Plain String aliases: they give no type checking, and any String is accepted.
 */
package com.peldavo.core.common.model

typealias AccountError = String
typealias AccountNote = String
