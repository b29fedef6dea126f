package com.peldavo.app.data.model.feed

/**
 * Base interface for all types fo feed
 *
 */
interface IFeed
