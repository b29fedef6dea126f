/*
 * Builds RxJava transformers that run a stream's subscription work on the app background scheduler
 * and deliver its results on the main thread. Each public factory wraps the matching private
 * extension, so callers apply it with compose. Only the Completable and Observable variants also
 * dispose on the background scheduler.
 */
@file:JvmName("RxSchedulersKt")

package app.device

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import schedulers.AppSchedulers
import schedulers.SchedulerProvider

fun completableTransformer() = CompletableTransformer { it.applyCompletableIoMain() }
fun <T> maybeTransformer() = MaybeTransformer<T, T> { it.applyMaybeIoMain() }
fun <T : Any> observableTransformer() = ObservableTransformer<T, T> { it.applyObservableIoMain() }
fun <T : Any> singleTransformer() = SingleTransformer<T, T> { it.applySingleIoMain() }

/**
 * subscribeOn affects the upstream wherever it sits in the chain, while observeOn switches only
 * what is emitted below it, so results reach subscribers on the main thread.
 */
private fun Completable.applyCompletableIoMain(): CompletableSource = this
    .subscribeOn(AppSchedulers.background())
    .observeOn(SchedulerProvider.mainThread())
    .unsubscribeOn(AppSchedulers.background())

private fun <T> Maybe<T>.applyMaybeIoMain(): MaybeSource<T> = this
    .subscribeOn(AppSchedulers.background())
    .observeOn(SchedulerProvider.mainThread())

private fun <T> Observable<T>.applyObservableIoMain(): ObservableSource<T> = this
    .subscribeOn(AppSchedulers.background())
    .observeOn(SchedulerProvider.mainThread())
    .unsubscribeOn(AppSchedulers.background())

private fun <T> Single<T>.applySingleIoMain(): SingleSource<T> = this
    .subscribeOn(AppSchedulers.background())
    .observeOn(SchedulerProvider.mainThread())
