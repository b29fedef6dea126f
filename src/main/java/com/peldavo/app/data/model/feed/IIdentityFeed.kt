package com.peldavo.app.data.model.feed

/**
 * Feed with information about identity
 *
 */
interface IIdentityFeed
