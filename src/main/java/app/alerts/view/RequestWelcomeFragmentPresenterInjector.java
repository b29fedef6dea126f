/*
 * Assigns an AuthManager, a FeedEntityHandler and Android Resources into the matching fields of a
 * RequestWelcomeFragmentPresenter. There is one field per static method, and none of them checks
 * for null or needs a particular order.
 */
package app.alerts.view;

import android.content.res.Resources;

import com.peldavo.app.data.AuthManager;
import com.peldavo.app.domain.interactors.FeedEntityHandler;
import com.peldavo.app.ui.main.requests.registration.RequestWelcomeFragmentPresenter;


public final class RequestWelcomeFragmentPresenterInjector {
    
    /**
     * The AuthManager instance is stored directly, whereas the registration presenter's injector
     * stores a Provider for it.
     */
    public static void injectDataProvider(RequestWelcomeFragmentPresenter object, AuthManager authManager) {
        object.authManager = authManager;
    }
    
    public static void injectFeedEntityHandler(RequestWelcomeFragmentPresenter object, FeedEntityHandler feedEntityHandler) {
        object.feedEntityHandler = feedEntityHandler;
    }
    
    public static void injectResources(RequestWelcomeFragmentPresenter object, Resources resources) {
        object.resources = resources;
    }
}
