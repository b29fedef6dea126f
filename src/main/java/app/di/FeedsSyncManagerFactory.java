/*
 * Supplies a FeedsSyncManager via AppModule.provideFeedsSyncManager from a Context, an
 * AppDbHelper, an AccountApi, a CallbackHolder and a NetworkChecker. get resolves four of these
 * right away. It passes the AppDbHelper Provider wrapped by DoubleCheck.lazyOf instead, so the
 * helper is requested through the Lazy rather than up front. The static feedsSyncManager method
 * makes the module call and runs the result through Preconditions.checkProvided.
 */
package app.di;

import android.content.Context;

import com.peldavo.app.data.FeedsSyncManager;
import com.peldavo.core.db.AppDbHelper;

import app.api.AccountApi;
import app.cache.encrypted.NetworkChecker;
import app.di2.CallbackHolder;

import dagger.Lazy;
import inject.runtime.DoubleCheck;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class FeedsSyncManagerFactory implements Factory<FeedsSyncManager> {
    private final AppModule module;
    private final Provider<Context> context;
    private final Provider<AppDbHelper> dbHelper;
    private final Provider<AccountApi> accountApi;
    private final Provider<CallbackHolder> callbackHolder;
    private final Provider<NetworkChecker> networkChecker;

    public FeedsSyncManagerFactory(AppModule module, Provider<Context> context, Provider<AppDbHelper> dbHelper, Provider<AccountApi> accountApi, Provider<CallbackHolder> callbackHolder, Provider<NetworkChecker> networkChecker) {
        this.module = module;
        this.context = context;
        this.dbHelper = dbHelper;
        this.accountApi = accountApi;
        this.callbackHolder = callbackHolder;
        this.networkChecker = networkChecker;
    }

    public static FeedsSyncManagerFactory create(AppModule module, Provider<Context> context, Provider<AppDbHelper> dbHelper, Provider<AccountApi> accountApi, Provider<CallbackHolder> callbackHolder, Provider<NetworkChecker> networkChecker) {
        return new FeedsSyncManagerFactory(module, context, dbHelper, accountApi, callbackHolder, networkChecker);
    }

    /**
     * dbHelper::get turns the Lazy into the functional parameter that provideFeedsSyncManager
     * declares. The other arguments are passed through in parameter order.
     */
    public static FeedsSyncManager feedsSyncManager(AppModule module, Context context, Lazy<AppDbHelper> dbHelper, AccountApi accountApi, CallbackHolder callbackHolder, NetworkChecker networkChecker) {
        return Preconditions.checkProvided(module.provideFeedsSyncManager(context, dbHelper::get, accountApi, callbackHolder, networkChecker));
    }

    @Override
    public FeedsSyncManager get() {
        // Values are resolved in this order: context, then the Lazy wrapper, then accountApi,
        // callbackHolder and networkChecker. A throwing Provider among these stops the call before
        // the module runs.
        return feedsSyncManager(module, context.get(), DoubleCheck.lazyOf(dbHelper), accountApi.get(), callbackHolder.get(), networkChecker.get());
    }
}
