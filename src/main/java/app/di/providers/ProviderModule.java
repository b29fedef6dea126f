/*
 * Factory methods used by the provider classes in this package: each builds a new presenter or
 * notifier with its no-argument constructor and keeps no reference to it, so every provider get()
 * made against the base class receives its own instance.
 */
package app.di.providers;

import app.requirements.presenter.CustomDataPresenter;
import app.requirements.presenter.CustomRequirementPresenter;
import feed.FeedNotifier;

/** Creates the presenters and notifiers handed out by the providers */
public class ProviderModule {
    /**
     * The class and its methods are public and non-final, so a subclass can override any factory
     * to return a different or shared instance; every provider built on that module then returns
     * the overriding result.
     */
    public DatePresenter createDatePresenter() {
        return new DatePresenter();
    }

    public TimerPresenter createTimerPresenter() {
        return new TimerPresenter();
    }

    public CustomRequirementPresenter createCustomRequirementPresenter() {
        return new CustomRequirementPresenter();
    }

    public CustomDataPresenter createCustomDataPresenter() {
        return new CustomDataPresenter();
    }

    public SessionPresenter createSessionPresenter() {
        return new SessionPresenter();
    }

    public DocumentPresenter createDocumentPresenter() {
        return new DocumentPresenter();
    }

    public PhonePresenter createPhonePresenter() {
        return new PhonePresenter();
    }

    public ContactPresenter createContactPresenter() {
        return new ContactPresenter();
    }

    public RetryPresenter createRetryPresenter() {
        return new RetryPresenter();
    }

    public ActionPresenter createActionPresenter() {
        return new ActionPresenter();
    }

    public TogglePresenter createTogglePresenter() {
        return new TogglePresenter();
    }

    public PhoneActionPresenter createPhoneActionPresenter() {
        return new PhoneActionPresenter();
    }

    public ReadyPresenter createReadyPresenter() {
        return new ReadyPresenter();
    }

    public FeedNotifier createFeedNotifier() {
        return new FeedNotifier();
    }
}
