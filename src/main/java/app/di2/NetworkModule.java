/*
 * Turns the objects held by app.network.NetworkModule into injectable values. Gson, the OkHttp
 * clients and the Retrofit instances are read straight from it, and the API service is generated
 * from a Retrofit. Picasso instances are built through static helpers in app.api.NetworkModule,
 * and the registration repository is built new from its three parts. Three classes share the
 * simple name NetworkModule, so the other two are written fully qualified throughout this file.
 */
package app.di2;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.peldavo.core.di.api.RegistrationRepositoryImpl;

import app.core.support.PreferencesStore;
import app.encryptedstorage.EncryptedStorage;
import app.logging.RegistrationRepository;
import app.logging.RegistrationService;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class NetworkModule {

    public Gson provideGson(app.network.NetworkModule module) {
        return module.getGson();
    }

    /**
     * The two Picasso variants differ only in the base client: the default one here, the pinned
     * one in providePicassoSecondary. Both wrap it via createHttpClient with the context and
     * the encrypted storage.
     */
    public Picasso providePicasso(app.network.NetworkModule module, Context context, EncryptedStorage util) {
        return app.api.NetworkModule.createPicasso(
                app.api.NetworkModule.createHttpClient(module.getDefaultHttpClient(), context, util),
                context);
    }

    public Picasso providePicassoSecondary(app.network.NetworkModule module, Context context, EncryptedStorage util) {
        return app.api.NetworkModule.createPicasso(
                app.api.NetworkModule.createHttpClient(module.getPinnedHttpClient(), context, util),
                context);
    }

    /**
     * Retrofit.create generates an implementation of the RegistrationService interface. The
     * service follows whichever Retrofit is passed in, including its base URL and client.
     */
    public RegistrationService provideApiService(Retrofit retrofit) {
        return retrofit.create(RegistrationService.class);
    }

    public Retrofit provideRetrofit(app.network.NetworkModule module) {
        return module.getDefaultApiRetrofit();
    }

    /**
     * provideRetrofit returns the default Retrofit, and the Legacy, Secondary and Tertiary
     * variants return the pinned, v2 and v3 Retrofit instances respectively.
     */
    public Retrofit provideRetrofitLegacy(app.network.NetworkModule module) {
        return module.getPinnedApiRetrofit();
    }

    public Retrofit provideRetrofitSecondary(app.network.NetworkModule module) {
        return module.getApiV2Retrofit();
    }

    public Retrofit provideRetrofitTertiary(app.network.NetworkModule module) {
        return module.getApiV3Retrofit();
    }

    public OkHttpClient provideHttpClient(app.network.NetworkModule module) {
        return module.getDefaultHttpClient();
    }

    /**
     * The default and pinned clients are also the base clients that the two Picasso methods wrap.
     */
    public OkHttpClient provideHttpClientSecondary(app.network.NetworkModule module) {
        return module.getPinnedHttpClient();
    }

    public RegistrationRepository provideApi(RegistrationService apiService, PreferencesStore preferencesStore, EncryptedStorage secureStore) {
        // A new RegistrationRepositoryImpl is created on every call, with the arguments in the
        // order service, preferences store, secure storage.
        return new RegistrationRepositoryImpl(apiService, preferencesStore, secureStore);
    }
}
