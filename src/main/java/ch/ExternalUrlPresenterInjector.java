/*
 * Static methods assign a Context, a document storage, a Gson instance and a share cache into
 * matching fields of an ExternalUrlPresenter. Each call sets one field, with no shared state and
 * no required order.
 */
package ch;

import android.content.Context;

import com.google.gson.Gson;
import com.peldavo.app.ui.webview.external.ExternalUrlPresenter;


import app.documents.storage.DocumentStorage;

import app.share.DocumentCache;

public final class ExternalUrlPresenterInjector {
    public static void injectContext(ExternalUrlPresenter targetInstance, Context context) {
        targetInstance.context = context;
    }

    public static void injectDocumentStorage(ExternalUrlPresenter targetInstance, DocumentStorage documentStorage) {
        targetInstance.documentStorage = documentStorage;
    }

    public static void injectGson(ExternalUrlPresenter targetInstance, Gson gson) {
        targetInstance.gson = gson;
    }

    /**
     * The DocumentCache argument is stored in the field named shareStorage.
     */
    public static void injectShareStorage(ExternalUrlPresenter targetInstance, DocumentCache shareStorage) {
        targetInstance.shareStorage = shareStorage;
    }
}
