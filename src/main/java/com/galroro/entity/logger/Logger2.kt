package com.galroro.entity.logger

/** The other SDK copy's name for the SDK logger. */
typealias Logger2 = com.galroro.sdk.entity.logger.Logger
