package com.peldavo.app.ui.main.rating;

import ei.b_2;

public final class RatingDialogPresenterMembersInjector implements b_2<RatingDialogFragmentPresenter> {
  public static void injectRatingTrigger(RatingDialogFragmentPresenter instance,
      RatingTrigger ratingTrigger) {
    // Assigns the package-visible ratingTrigger field on the presenter directly.
    instance.ratingTrigger = ratingTrigger;
  }
}
