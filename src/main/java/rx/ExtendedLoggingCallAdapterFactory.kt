/*
 * Delegates all Rx adapting to RxJava2CallAdapterFactory and only adds an error mapper to the
 * stream it returns. An HttpException that has a response becomes a LoggableHttpException carrying
 * the request and a call-site trace; other errors and other return types pass through unchanged.
 */
package rx

import com.galroro.sdk.http.rxjava.LoggableHttpException
import com.galroro.sdk.http.rxjava.TrimmedException
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * The RxJava 2 call adapter, with HTTP errors turned into [LoggableHttpException]: the failed
 * request and a trace trimmed to the app's call site go with the error, for the logs.
 */
class ExtendedLoggingCallAdapterFactory private constructor() : CallAdapter.Factory() {
    private val delegate = RxJava2CallAdapterFactory.create()

    /**
     * Returns null when the delegate cannot adapt this return type, so Retrofit moves on to the
     * next factory.
     */
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        @Suppress("UNCHECKED_CAST")
        val adapter = delegate.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = adapter.responseType()

            override fun adapt(call: Call<Any>): Any {
                // Built in adapt, not when the error arrives, so its stack trace points at the
                // code that set up the call rather than a network thread.
                val callSite = TrimmedException("HTTP call " + call.request().method + " " + call.request().url, true)
                // Errors that are already LoggableHttpException are not wrapped again.
                val map = { e: Throwable ->
                    if (e is HttpException && e !is LoggableHttpException && e.response() != null) {
                        // One callSite serves every subscription of this stream, so each mapped
                        // error overwrites its message, for example "HTTP 404 " plus the URL.
                        callSite.overriddenMessage = "HTTP " + e.code() + " " + call.request().url
                        LoggableHttpException(e.response(), call.request(), callSite)
                    } else e
                }
                // Each of the five Rx types gets an error of its own type back.
                return when (val adapted = adapter.adapt(call)) {
                    is Single<*> -> adapted.onErrorResumeNext { e: Throwable -> Single.error(map(e)) }
                    is Completable -> adapted.onErrorResumeNext { e: Throwable -> Completable.error(map(e)) }
                    is Maybe<*> -> adapted.onErrorResumeNext { e: Throwable -> Maybe.error(map(e)) }
                    is Observable<*> -> adapted.onErrorResumeNext { e: Throwable -> Observable.error(map(e)) }
                    is Flowable<*> -> adapted.onErrorResumeNext { e: Throwable -> Flowable.error(map(e)) }
                    else -> adapted
                }
            }
        }
    }

    companion object {
        /**
         * Lets Java callers use ExtendedLoggingCallAdapterFactory.create().
         */
        @JvmStatic
        fun create(): CallAdapter.Factory = ExtendedLoggingCallAdapterFactory()
    }
}
