/*
 * Supplies a ForegroundTracker through AppModule3.provideParser, which constructs a new one on
 * each call, so every get() returns a separate tracker with no dependencies resolved.
 */
package app.di2;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import app.di.ForegroundTracker;

public final class ParserFactory implements Factory<ForegroundTracker> {
    private final AppModule3 module;

    public ParserFactory(AppModule3 module) {
        this.module = module;
    }

    @Override
    public ForegroundTracker get() {

        return provideParser(module);
    }

    public static ParserFactory create(AppModule3 module) {

        return new ParserFactory(module);
    }

    public static ForegroundTracker provideParser(AppModule3 module) {

        return Preconditions.checkProvided(module.provideParser());
    }
}
