/*
 * A DirectionalFeed subtype that adds no fields or behaviour.
 */
package com.peldavo.app.data.model.feed

class ContactFeed : DirectionalFeed()
