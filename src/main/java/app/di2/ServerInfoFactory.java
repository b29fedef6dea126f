/*
 * Supplies ServerInfo from AppModule.createServerInfo on each get, through
 * Preconditions.checkProvided, with no other dependencies.
 */
package app.di2;

import com.galroro.sdk.http.ServerInfo;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class ServerInfoFactory implements ScopedProvider<ServerInfo> {

    private final AppModule component;


    public ServerInfoFactory(AppModule component) {
        this.component = component;

    }

    public static ServerInfoFactory create(AppModule component) {
        return new ServerInfoFactory(component);
    }

    public static ServerInfo provideServerInfo(AppModule component) {
        return Preconditions.checkProvided(component.createServerInfo());
    }

    @Override
    public ServerInfo get() {
        // No value is kept here, so each get reaches the module again.
        return provideServerInfo(component);
    }
}
