/*
 * Assigns the given RatingTrigger to the ratingTrigger field of a RatingDialogFragmentPresenter.
 */
package com.peldavo.app.ui.main.rating;


public final class RatingDialogPresenterMembersInjector {
  public static void injectRatingTrigger(RatingDialogFragmentPresenter instance,
      RatingTrigger ratingTrigger) {
    instance.ratingTrigger = ratingTrigger;
  }
}
