/*
 * Supplies a RouterRegistry with no dependencies; because AppModule3.provideTextHelper constructs
 * one each time, every get() returns a new registry.
 */
package app.di2;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import app.mvp.router.RouterRegistry;

public final class HelperFactory implements Factory<RouterRegistry> {
    private final AppModule3 module;

    public HelperFactory(AppModule3 module) {
        this.module = module;
    }

    @Override
    public RouterRegistry get() {

        return provideHelper(module);
    }

    public static HelperFactory create(AppModule3 module) {

        return new HelperFactory(module);
    }

    public static RouterRegistry provideHelper(AppModule3 module) {

        return Preconditions.checkProvided(module.provideTextHelper());
    }
}
