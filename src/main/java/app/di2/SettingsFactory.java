/*
 * Supplies a DocumentStore from AppModule3 on each get, with the result going through
 * Preconditions.checkProvided.
 */
package app.di2;

import app.documents4.DocumentStore;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class SettingsFactory implements ScopedProvider<DocumentStore> {

    private final AppModule3 component;

    public SettingsFactory(AppModule3 component) {
        this.component = component;
    }

    public static SettingsFactory create(AppModule3 component) {
        return new SettingsFactory(component);
    }

    public static DocumentStore provideSettings(AppModule3 component) {
        // The module method called is provideNavigationHelper, and its result is the DocumentStore
        // handed out.
        return Preconditions.checkProvided(component.provideNavigationHelper());
    }

    @Override
    public DocumentStore get() {
        return provideSettings(component);
    }
}
