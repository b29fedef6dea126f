/*
 * Custom view showing one email or phone suggestion card, driven by a ProfileSuggestionPresenter
 * that Moxy places in mPresenter. The owner calls setup, which gives the presenter the channel,
 * text and actions and then attaches it. From then on the presenter sets texts, image and the
 * enabled state through the view-interface methods, and button clicks go back to it. Progress,
 * errors and the email-sending message appear on the hosting BaseCoreActivity, which
 * EmailValidator.withActivity reaches from this view's context.
 */
package com.peldavo.app.ui.main.profile;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.calrilin.R;
import com.peldavo.app.data.model.Channel;
import com.peldavo.app.ui.main.profile.adapter.ProfileActions;
import com.peldavo.core.di.BaseCoreActivity;

import moxy.presenter.InjectPresenter;

import mvp.RouterLayout;

import app.core.support.EmailValidator;

public class ProfileSuggestionLayout extends RouterLayout implements ProfileSuggestionView {

    @InjectPresenter
    ProfileSuggestionPresenter mPresenter;

    private TextView suggestionView;
    private TextView descriptionView;
    private TextView buttonAddView;
    private TextView buttonRemoveView;
    private ImageView iconView;

    public ProfileSuggestionLayout(Context context) {
        super(context);
        // Views are looked up right after inflation, so every field below is set before setup can
        // attach the presenter.
        initViews();
    }

    private static void showErrorOn(Throwable throwable, BaseCoreActivity activity) {
        activity.showException(throwable);
    }

    private void onAddClicked(View view) {
        mPresenter.onAddClicked();
    }

    private void initViews() {
        // With attachToRoot true, the inflated children go directly under this layout, which is
        // why the findViewById calls that follow work on it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_profile_suggestion, this, true);
        iconView = findViewById(R.id.icon);
        suggestionView = findViewById(R.id.title);
        descriptionView = findViewById(R.id.subtitle);
        buttonAddView = findViewById(R.id.buttonPositive);
        buttonRemoveView = findViewById(R.id.buttonNegative);

        buttonAddView.setOnClickListener(this::onAddClicked);
        buttonRemoveView.setOnClickListener(this::onRemoveClicked);
    }

    private void onRemoveClicked(View view) {
        mPresenter.onRemoveClicked();
    }

    // Fades the view out and collapses its height as the animation progresses
    private void updateHeight(ViewGroup.LayoutParams params, int height, final ValueAnimator animator) {
        // newMarginHeight is the animator's fraction, running from 1 to 0, and it scales both
        // alpha and height: with a measured height of 120 and a value of 0.25, the view is drawn
        // at alpha 0.25 and 30 pixels tall.
        float newMarginHeight = (float) animator.getAnimatedValue();
        setAlpha(newMarginHeight);
        params.height = (int) (height * newMarginHeight);
        setLayoutParams(params);
    }

    private static void showEmailSending(BaseCoreActivity activity) {
        activity.showProgressMessage(R.string.email_sending);
    }

    @Override
    public void hide() {
        // When Moxy replays a queued hide onto a recreated view, the view jumps straight to GONE
        // instead of animating again.
        if (mPresenter.isInRestoreState(this)) {
            setVisibility(GONE);
        } else {
            // The height is read once before animating, so every frame scales from the full size
            // rather than the shrinking one; the animation ends at height 0 and alpha 0 without
            // changing visibility.
            final int height = getMeasuredHeight();
            final ViewGroup.LayoutParams layoutParams = getLayoutParams();
            final ValueAnimator animator = ValueAnimator.ofFloat(1, 0).setDuration(300);
            animator.addUpdateListener(animation -> updateHeight(layoutParams, height, animation));
            animator.start();
        }
    }

    @Override
    public void enable() {
        buttonAddView.setEnabled(true);
        buttonRemoveView.setEnabled(true);
    }

    public void setup(Channel channel, String putThisField, ProfileActions actions) {
        // initialize must come before attachPresenter, because the presenter's onFirstViewAttach
        // reads the channel that initialize stores.
        mPresenter.initialize(channel, putThisField);
        mPresenter.setSuggestionAdapter(actions);
        attachPresenter();
    }

    @Override
    public void showEmailSendingProgress() {
        // The static helper below shows the email_sending progress message on the activity that
        // withActivity resolves.
        EmailValidator.withActivity(getContext(), ProfileSuggestionLayout::showEmailSending);
    }

    @Override
    public void hideProgress() {
        EmailValidator.withActivity(getContext(), BaseCoreActivity::hideProgress);
    }

    @Override
    public void showError(Throwable e) {
        EmailValidator.withActivity(getContext(), activity -> ProfileSuggestionLayout.showErrorOn(e, activity));
    }

    @Override
    public void setButtonAdd(@StringRes int text) {
        buttonAddView.setText(text);
    }

    @Override
    public void setButtonRemove(@StringRes int text) {
        buttonRemoveView.setText(text);
    }

    @Override
    public void setDescription(String text) {
        descriptionView.setText(text);
    }

    @Override
    public void setImage(@DrawableRes int icon) {
        iconView.setImageResource(icon);
    }

    @Override
    public void setSuggestion(String text) {
        suggestionView.setText(text);
    }

    @Override
    public void disable() {
        buttonAddView.setEnabled(false);
        buttonRemoveView.setEnabled(false);
    }
}
