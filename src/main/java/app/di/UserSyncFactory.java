/*
 * Supplies an EmailVerifier through AppModule.provideEmailVerification by combining an
 * EmailPresenter, a DataRepository, an AppDbHelper and a UserChannelHelper. get resolves the
 * Providers, wrapping only the database helper in a Lazy, and delegates to the static
 * emailVerification method. That method turns the Lazy into a method reference for the module and
 * runs the result through Preconditions.checkProvided.
 */
package app.di;

import com.peldavo.app.data.DataRepository;
import com.peldavo.app.data.model.UserChannelHelper;
import com.peldavo.core.db.AppDbHelper;

import app.managers.email.EmailVerifier;
import app.requirements.presenter.EmailPresenter;

import dagger.Lazy;
import inject.runtime.DoubleCheck;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class UserSyncFactory implements Factory<EmailVerifier> {
    private final AppModule module;
    /**
     * Providers are stored untouched, so constructing the factory reads none of them. They are
     * only read inside get.
     */
    private final Provider<EmailPresenter> presenter;
    private final Provider<DataRepository> apiService;
    private final Provider<AppDbHelper> dbHelper;
    private final Provider<UserChannelHelper> userChannelHelper;

    public UserSyncFactory(AppModule module, Provider<EmailPresenter> presenter, Provider<DataRepository> apiService, Provider<AppDbHelper> dbHelper, Provider<UserChannelHelper> userChannelHelper) {
        this.module = module;
        this.presenter = presenter;
        this.apiService = apiService;
        this.dbHelper = dbHelper;
        this.userChannelHelper = userChannelHelper;
    }

    public static UserSyncFactory create(AppModule module, Provider<EmailPresenter> presenter, Provider<DataRepository> apiService, Provider<AppDbHelper> dbHelper, Provider<UserChannelHelper> userChannelHelper) {
        return new UserSyncFactory(module, presenter, apiService, dbHelper, userChannelHelper);
    }

    /**
     * Callers that already hold values can call this directly, but the AppDbHelper must still be
     * passed as a Lazy. dbHelper::get adapts that Lazy to the parameter type
     * provideEmailVerification declares.
     */
    public static EmailVerifier emailVerification(AppModule module, EmailPresenter presenter, DataRepository apiService, Lazy<AppDbHelper> dbHelper, UserChannelHelper userChannelHelper) {
        return Preconditions.checkProvided(module.provideEmailVerification(presenter, apiService, dbHelper::get, userChannelHelper));
    }

    @Override
    public EmailVerifier get() {
        // Presenter, DataRepository and UserChannelHelper are fetched right away in that order.
        // AppDbHelper is wrapped in a Lazy and only fetched if the verifier asks for it. A
        // throwing provider stops the call before the module runs.
        return emailVerification(module, presenter.get(), apiService.get(), DoubleCheck.lazyOf(dbHelper), userChannelHelper.get());
    }
}
