package com.peldavo.app.data.model.feed

/**
 * For feeds that have directional information
 *
 */
interface IDirectionalFeed
