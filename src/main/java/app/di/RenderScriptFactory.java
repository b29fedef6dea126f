/*
 * Supplies a RenderScript from AppModule.provideRenderScript, built from a Context. get reads the
 * Context Provider, and the static renderScript method calls the module and passes the result
 * through Preconditions.checkProvided.
 */
package app.di;

import android.content.Context;
import android.renderscript.RenderScript;

import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class RenderScriptFactory implements Factory<RenderScript> {
    private final AppModule module;
    private final Provider<Context> context;

    public RenderScriptFactory(AppModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    public static RenderScriptFactory create(AppModule module, Provider<Context> context) {
        return new RenderScriptFactory(module, context);
    }

    /**
     * Can be called directly with a Context when no Provider is at hand, and makes the same module
     * call as get.
     */
    public static RenderScript renderScript(AppModule module, Context context) {
        return Preconditions.checkProvided(module.provideRenderScript(context));
    }

    @Override
    public RenderScript get() {
        return renderScript(module, context.get());
    }
}
