/*
 * Assigns the given RatingTrigger to the ratingTrigger field of a RateSuggestionActivityPresenter.
 */
package com.peldavo.app.ui.main.rating;


public final class RateSuggestionPresenterMembersInjector {
  public static void injectRatingTrigger(RateSuggestionActivityPresenter instance,
      RatingTrigger ratingTrigger) {
    instance.ratingTrigger = ratingTrigger;
  }
}
