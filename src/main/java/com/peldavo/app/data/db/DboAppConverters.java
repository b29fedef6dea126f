/*
 * Groups the database converters into one injectable object. It holds only the feeds converter,
 * set at construction and never replaced.
 */
package com.peldavo.app.data.db;

import com.peldavo.app.data.db.dbo.converter.FeedsDboConverter;

public class DboAppConverters {

    private FeedsDboConverter feedsDboConverter;

    public DboAppConverters(FeedsDboConverter feedsDboConverter) {
        this.feedsDboConverter = feedsDboConverter;
    }

    public FeedsDboConverter getFeedsDboConverter() {
        return feedsDboConverter;
    }
}
