/*
 * Dagger factory that supplies a FeedsDboConverter by calling the module with a Gson taken from
 * the injected provider. Construction and create only store references. The static
 * provideFeedsDboConverter runs the module method and passes the result through checkProvided.
 */
package com.peldavo.app.data.db;

import com.google.gson.Gson;
import com.peldavo.app.data.db.dbo.converter.FeedsDboConverter;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

public final class DboAppConverterModule_ProvideFeedsDboConverterFactory implements Factory<FeedsDboConverter> {
    private final DboAppConverterModule module;
    private final Provider<Gson> gsonProvider;

    public DboAppConverterModule_ProvideFeedsDboConverterFactory(DboAppConverterModule module, Provider<Gson> gsonProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
    }

    public static DboAppConverterModule_ProvideFeedsDboConverterFactory create(DboAppConverterModule module, Provider<Gson> gsonProvider) {
        return new DboAppConverterModule_ProvideFeedsDboConverterFactory(module, gsonProvider);
    }

    public static FeedsDboConverter provideFeedsDboConverter(DboAppConverterModule instance, Gson gson) {
        return Preconditions.checkProvided(instance.provideFeedsDboConverter(gson));
    }

    @Override
    public FeedsDboConverter get() {
        // A Gson is fetched on every get, and the module returns a new converter each time.
        return provideFeedsDboConverter(module, gsonProvider.get());
    }
}
