/*
 * Dependency module that builds the database converters: a FeedsDboConverter from Gson, and a
 * DboAppConverters holder around it. Each call creates a new object.
 */
package com.peldavo.app.data.db;

import com.google.gson.Gson;
import com.peldavo.app.data.db.dbo.converter.FeedsDboConverter;

public class DboAppConverterModule {

    DboAppConverters provideDboAppConverters(FeedsDboConverter feedsDboConverter){
        return new DboAppConverters(feedsDboConverter);
    }

    FeedsDboConverter provideFeedsDboConverter (Gson gson) {
        return new FeedsDboConverter(gson);
    }
}
