/*
 * Dagger factory that supplies DboAppConverters through the module's provider method. The
 * constructor and create only store the module and the FeedsDboConverter provider, and nothing is
 * resolved until get. The static provideDboAppConverters can also be called directly with an
 * already built converter.
 */
package com.peldavo.app.data.db;

import com.peldavo.app.data.db.dbo.converter.FeedsDboConverter;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

public final class DboAppConverterModule_ProvideDboAppConvertersFactory implements Factory<DboAppConverters> {
    private final DboAppConverterModule module;
    private final Provider<FeedsDboConverter> feedsDboConverterProvider;

    public DboAppConverterModule_ProvideDboAppConvertersFactory(DboAppConverterModule module, Provider<FeedsDboConverter> feedsDboConverterProvider) {
        this.module = module;
        this.feedsDboConverterProvider = feedsDboConverterProvider;
    }

    public static DboAppConverterModule_ProvideDboAppConvertersFactory create(DboAppConverterModule module, Provider<FeedsDboConverter> feedsDboConverterProvider) {
        return new DboAppConverterModule_ProvideDboAppConvertersFactory(module, feedsDboConverterProvider);
    }

    public static DboAppConverters provideDboAppConverters(DboAppConverterModule instance, FeedsDboConverter feedsDboConverter) {
        // The module's result passes through checkProvided before it is handed out.
        return Preconditions.checkProvided(instance.provideDboAppConverters(feedsDboConverter));
    }

    @Override
    public DboAppConverters get() {
        // Nothing is cached: each get asks the provider for a converter and builds a new
        // DboAppConverters around it.
        return provideDboAppConverters(module, feedsDboConverterProvider.get());
    }
}
