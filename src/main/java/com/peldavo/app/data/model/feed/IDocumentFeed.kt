package com.peldavo.app.data.model.feed

/**
 * For feeds that contain information about documents
 *
 */
interface IDocumentFeed
