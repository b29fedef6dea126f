package com.peldavo.app.ui.main.rating;

import ei.b_2;

public final class RateSuggestionPresenterMembersInjector implements b_2<RateSuggestionActivityPresenter> {
  public static void injectRatingTrigger(RateSuggestionActivityPresenter instance,
      RatingTrigger ratingTrigger) {
    // Assigns the package-visible ratingTrigger field on the presenter directly.
    instance.ratingTrigger = ratingTrigger;
  }
}
