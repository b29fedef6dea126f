/*
 * Shows the user's documents as a card gallery and opens a chosen card's details inside that card,
 * as a child fragment. Presenter calls arrive through the DocumentsView methods. Opening, closing
 * and deleting run as states of a DocumentTransitionCoordinator, which this fragment listens to
 * from its constructor on and handles in onStateChanged. openItemId, which is -1 while nothing is
 * open, is shared by these paths. When the chosen card is not laid out yet, the state waits at
 * OPEN_ITEM_LAYOUT_PENDING and onItemAttached repeats openDocument once that card attaches.
 */
package com.peldavo.app.ui.main.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.renderscript.RenderScript;
import android.transition.ChangeTransform;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import androidx.appcompat.widget.OverScrollRecyclerView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.calrilin.R;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor;
import com.peldavo.app.ui.BaseAppRoutablePresenter;
import com.peldavo.app.ui.main.contacts.documents.GalleryLayoutManager;
import com.peldavo.app.ui.main.contacts.organize.OrganizeActivity;
import com.peldavo.app.ui.main.profile.document.DocumentDetailsFragment;
import com.peldavo.app.ui.registration.SetupRegistrationAppLockActivity;
import com.peldavo.app.ui.views.EmptyItemsView;
import com.peldavo.core.analytics.AppAnalyticsUserStory;
import com.peldavo.core.analytics.Screen;
import com.peldavo.core.common.model.WalletGroupType;

import java.util.ArrayList;
import java.util.List;

import app.country.CountryRepository;
import app.di.BaseMvpFragment;
import app.di.StoreProvider;
import app.document2.Document;
import javax.inject.Provider;
import app.injection4.MainTabsView;
import app.injection4.ValueListener;
import moxy.presenter.InjectPresenter;
import notifications.DocumentNotificationManager;
import app.documents.notifications.DocumentStatusManager;
import app.di.providers.BaseListener;
import app.di.providers.ListenerPresenter;
import app.status.AppStatusManager2;
import doc.storage.DocumentImageUris;
import app.core.support.AppLogger;
import app.core.support.ScreenUtils;
import app.core.support.PreferencesStore;
import app.ui.util.TransitionEndListener;
import app.documents.viewholders.DocumentViewHolder;
import app.documents.viewholders.EmptyViewHolder;
import app.documents.viewholders.WalletGroupAdapter;

public class DocumentsFragment extends
        BaseMvpFragment<DocumentsView, MainTabsView> implements
        DocumentsView, ValueListener,
        DocumentTransitionCoordinator.DocumentDetailsListener,
        StoreProvider {

    private static final String TAG = "DocumentsFragment";
    /**
     * Tag under which the details fragment is added, and by which onViewCreated finds it again
     * after the fragment is recreated.
     */
    private static final String DETAILS_FRAGMENT = "DetailsFragment";

    /**
     * Request code for OrganizeActivity. It is the only code onActivityResult acts on, and it
     * refreshes documents with whether the result was RESULT_OK.
     */
    private static final int RC_ORGANIZE = 905;
    private static final int RC_BACKUP_SETUP = 903;

    /**
     * None of these fields is assigned in this class. onAttach runs
     * getAppComponent().injectDocumentsFragment before any of them is read, and setupRecyclerView
     * hands five of them to the adapter.
     */
    RenderScript renderScript;
    Picasso picasso;
    DocumentStatusManager bitmapLoader;
    Provider<DocumentImageUris> itemProvider;
    PreferencesStore tracker;
    /**
     * Used to suppress alerts once an item opens and to dismiss the ready notification in
     * refreshView.
     */
    DocumentNotificationManager listAnalytics;
    CountryRepository resourceProvider;
    AnalyticsScreenInteractor analyticsInteractor;
    AppStatusManager2 repository;

    /**
     * Pixel sizes read by loadDimensions in onAttach, before any view code uses them.
     */
    private int topPadding;
    /**
     * Latest inset passed to onValue; it becomes the bottom padding of both the list and the
     * coordinator layout.
     */
    private int bottomInset;
    /**
     * Kept as a float so the header shadow alpha in onItemAttached divides without rounding; the
     * card offsets truncate it to int.
     */
    private float shadowHeight;
    private int cardSideMargin;
    private int cardMinHeight;

    /**
     * Read from integer resources and passed straight to ChangeTransform.setDuration, so they are
     * milliseconds.
     */
    private int enterTransitionLength;
    private int exitTransitionLength;

    private OverScrollRecyclerView recyclerView;
    private GalleryLayoutManager layoutManager;
    private WalletGroupAdapter adapter;
    private EmptyItemsView emptyView;

    /**
     * The activity, cast in onAttach and cleared in onDetach.
     */
    private TransitionHost host;

    /**
     * Id of the document whose details are open or being opened; -1 means none, and
     * resetItemTranslation does nothing then.
     */
    private long openItemId = -1L;
    /**
     * Arguments of the last accepted openDocument call, kept so openItem can repeat that call once
     * the card is laid out; the OPENED handler clears animateOpen.
     */
    private boolean animateEnter;
    private boolean animateOpen;
    private boolean keepScroll;
    /**
     * The single details fragment, non-null while details are shown. Later openings reuse it by
     * moving its view, and showNewDocumentPrompt removes it.
     */
    private DocumentDetailsFragment detailsFragment;

    /**
     * Built by the field initializer, which runs before the constructor body, so the listener can
     * be registered there.
     */
    private DocumentTransitionCoordinator transitionCoordinator = new DocumentTransitionCoordinator();
    private Button organizeButton;

    /**
     * Assigned by the bind method of DocumentsFragment$$PresentersBinder.
     */
    @InjectPresenter
    DocumentsFragmentPresenter presenter;
    private Toolbar toolbar;
    private ViewGroup toolbarContainer;
    private View coordinatorLayout;

    /**
     * Registering here, before the fragment is attached, lets state changes made during restore in
     * onViewCreated reach onStateChanged as well.
     */
    public DocumentsFragment() {
        transitionCoordinator.addListener(this);
    }

    /**
     * Used for the CLOSING state. It anchors the coordinator at the open card and records a
     * delayed ChangeTransform on the list, so the offset changes made right after are animated.
     * The open card is left out of the animation. CLOSING has no case in applyItemTranslation, so
     * each other card goes back to translationY 0. When the animation ends,
     * presenter.onAddDocumentClicked is called.
     */
    private void transitionOthersOut(View openView) {
        transitionCoordinator.setAnchorPoint(DocumentTransitionCoordinator.getViewPosition(openView));

        ChangeTransform changeTransform = new ChangeTransform();
        // addTarget with a name limits the animation to views whose transition name matches this
        // string.
        changeTransform.addTarget(getString(R.string.document_gallery_item_transition));
        changeTransform.excludeTarget(openView, true);
        changeTransform.setInterpolator(new DecelerateInterpolator());
        changeTransform.addListener(new TransitionEndListener() {
            @Override
            public void onTransitionEnd(Transition transition) {
                DocumentsFragment.this.presenter.onAddDocumentClicked();
            }
        });
        changeTransform.setDuration(exitTransitionLength);
        TransitionManager.beginDelayedTransition(recyclerView, changeTransform);

        // Manually set other views to bottom position
        for (int i = 0; i < layoutManager.getChildCount(); ++i) {
            View otherView = layoutManager.getChildAt(i);

            if (otherView != openView) {
                resetItemTranslation(otherView);
            }
        }
    }

    /**
     * Used for DELETING. It clears each visible card's horizontal offset and recomputes its
     * vertical one through resetItemTranslation under a delayed transition. In DELETING only
     * EmptyViewHolder cards get an offset, below the list; all other cards return to 0. When the
     * animation ends, showNewDocumentPrompt drops the details and moves to CLOSED.
     */
    private void resetItemsAfterDelete() {
        ChangeTransform changeTransform = new ChangeTransform();
        changeTransform.addTarget(getString(R.string.document_gallery_item_transition));
        changeTransform.addListener(new TransitionEndListener() {
            @Override
            public void onTransitionEnd(Transition transition) {
                showNewDocumentPrompt();
            }
        });
        changeTransform.setDuration(exitTransitionLength);
        TransitionManager.beginDelayedTransition(recyclerView, changeTransform);

        // Reposition all visible items
        for (int i = 0; i < layoutManager.getChildCount(); ++i) {
            View otherView = layoutManager.getChildAt(i);
            otherView.setTranslationX(0f);
            resetItemTranslation(otherView);
        }
    }

    /**
     * Used for OPENING. With animateOpen, the repositioning below is animated over
     * enterTransitionLength and OPENED is set when it ends. Without it, OPENED is set first and
     * the cards jump. The offsets come out the same, because applyItemTranslation treats OPENING
     * and OPENED alike.
     */
    private void openDetailsTransition(View view) {
        transitionCoordinator.setAnchorPoint(DocumentTransitionCoordinator.getViewPosition(view));

        if (animateOpen) {
            ChangeTransform changeTransform = new ChangeTransform();
            changeTransform.addTarget(getString(R.string.document_gallery_item_transition));
            changeTransform.excludeTarget(view, true);
            changeTransform.addListener(new TransitionEndListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    DocumentsFragment.this.transitionCoordinator.setState(DocumentTransitionCoordinator.DocumentDetailsState.OPENED);
                }
            });
            changeTransform.setInterpolator(new AccelerateDecelerateInterpolator());
            changeTransform.setDuration(enterTransitionLength);
            TransitionManager.beginDelayedTransition(recyclerView, changeTransform);
        } else {
            transitionCoordinator.setState(DocumentTransitionCoordinator.DocumentDetailsState.OPENED);
        }

        // Reposition all visible items
        for (int i = 0; i < layoutManager.getChildCount(); ++i) {
            View otherView = layoutManager.getChildAt(i);
            resetItemTranslation(otherView);
        }
    }

    private DocumentDetailsFragment createDetailsFragment(long id,
                                                          boolean animateEnter,
                                                          boolean animateOpen,
                                                          boolean keepScroll) {
        return DocumentDetailsFragment.newInstance(id, animateEnter, animateOpen, keepScroll);
    }

    /**
     * Builds the adapter with the screen width in pixels, then a GalleryLayoutManager that calls
     * onItemAttached for each item view it attaches.
     */
    private void setupRecyclerView() {
        adapter = new WalletGroupAdapter(
                getContext(), renderScript, picasso, ScreenUtils.getScreenSize(getContext()).x,
                bitmapLoader, itemProvider, resourceProvider);

        layoutManager = new GalleryLayoutManager(adapter, cardMinHeight, cardSideMargin,
                R.id.title, this::onItemAttached);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverscrollListener(this::onOverscroll);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Nothing
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // When the list leaves the window, its adapter is dropped and this listener
                // removes itself, so it runs once per setup; the next onViewCreated builds a new
                // adapter.
                recyclerView.setAdapter(null);
                recyclerView.removeOnAttachStateChangeListener(this);
            }
        });
    }

    /**
     * Called from onAttach, so the resources are available and the card sizes are ready before
     * onViewCreated builds the layout manager.
     */
    private void loadDimensions() {
        Resources r = getResources();
        r.getDimensionPixelOffset(R.dimen.indent2);
        topPadding = r.getDimensionPixelSize(R.dimen.document_list_top_padding);
        shadowHeight = r.getDimension(R.dimen.document_section_shadow_container_height);
        cardMinHeight = r.getDimensionPixelSize(R.dimen.document_card_min_height);
        cardSideMargin = r.getDimensionPixelSize(R.dimen.document_card_side_margin);

        enterTransitionLength = r.getInteger(R.integer.document_enter_transition_length);
        exitTransitionLength = r.getInteger(R.integer.document_exit_transition_length);
    }

    /**
     * Repeats openDocument with the flags saved by the call that went pending, then calls
     * setSuppressAlerts(true). The repeat is accepted only if, when the post runs, the state is
     * still OPEN_ITEM_LAYOUT_PENDING or CLOSED.
     */
    private void openItem(Document document) {
        openDocument(document, animateEnter, animateOpen, keepScroll);
        listAnalytics.setSuppressAlerts(true);
    }

    /**
     * Called by the layout manager for each item view it attaches. While an open is pending, the
     * card with openItemId triggers openItem, and other cards keep their offsets untouched. In any
     * other state the card gets the current state's offset, so cards attached while scrolling
     * match those already shown.
     */
    private void onItemAttached(View view) {
        if (transitionCoordinator.getState() == DocumentTransitionCoordinator.DocumentDetailsState.OPEN_ITEM_LAYOUT_PENDING) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);

            if (viewHolder instanceof DocumentViewHolder) {
                Document document = ((DocumentViewHolder) viewHolder).getDocument();

                if (document.getId() == openItemId) {
                    // Posted rather than called, so openDocument runs after the layout step that
                    // attached this view.
                    recyclerView.post(()->openItem(document));
                }
            }
        } else {
            resetItemTranslation(view);
        }

        int pos = recyclerView.getChildAdapterPosition(view);
        if (pos != RecyclerView.NO_POSITION && adapter.isHeaderPosition(pos)) {
            // Header shadows fade in with the distance below the list's top padding. With a
            // shadowHeight of 24, a header 12 px below the padding gets alpha 0.5, one at or above
            // it gets 0, and one 24 px or more below gets 1.
            int overlapHeight = view.getTop() - recyclerView.getPaddingTop();
            View shadow = view.findViewById(R.id.shadow_container);
            shadow.setAlpha(Math.max(Math.min(1f, overlapHeight / shadowHeight), 0f));
        }
    }

    /**
     * Forwards the overscroll amount as the gallery's drag offset; whether it came from touch is
     * not used.
     */
    private void onOverscroll(float amount, boolean fromTouch) {
        layoutManager.setDragOffset(amount);
    }

    /**
     * The empty state's button and the add menu item both lead to presenter.handleAppStatus.
     */
    private void onEmptyButtonClick(View view) {
        presenter.handleAppStatus();
    }

    /**
     * Routes the organize button to presenter.onScrollToTop; in this class, OrganizeActivity is
     * started only by scrollToTop.
     */
    private void onOrganizeClick(View unused) {
        presenter.onScrollToTop();
    }

    /**
     * Returning true marks action_add as handled; any other item is reported as not handled.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            presenter.handleAppStatus();
            return true;
        }
        return false;
    }

    /**
     * Does nothing until both views are looked up. toolbar is assigned before recyclerView in
     * onViewCreated, so it is set too, though its height is 0 until measured. Example: topPadding
     * 16, toolbar 168 and inset 120 give the list top padding 184 and bottom padding 120, and the
     * coordinator top padding 168 and bottom padding 120.
     */
    private void updatePadding() {
        if (recyclerView != null && coordinatorLayout != null) {
            int height = toolbar.getHeight();
            recyclerView.setPadding(0 ,
                    topPadding + height, 0, bottomInset);
            coordinatorLayout.setPadding(0, height, 0, bottomInset);
        }
    }

    /**
     * Applies the current state's offset to one card. A view with no holder is skipped, and
     * EmptyViewHolder cards take the transitionIn branch.
     */
    private void resetItemTranslation(View view) {
        // No offsets apply while nothing is open, so the CLOSED handler resets the open view
        // directly.
        if (openItemId == -1L) {
            return;
        }

        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);

        if (viewHolder == null) {
            return;
        }

        applyItemTranslation(view, viewHolder instanceof EmptyViewHolder);
    }

    /**
     * Offsets a card relative to the list, using positions from
     * DocumentTransitionCoordinator.getViewPosition. In OPENING and OPENED, a transitionIn card
     * moves to the list's top and other cards move below its bottom edge plus the shadow. In
     * DELETING only transitionIn cards move below, and any other state sets 0. Example: a list at
     * y 200 with height 1600, a shadow of 24 and a card at y 500 give 1324 to go below or -300 to
     * go to the top.
     */
    private void applyItemTranslation(View view, boolean transitionIn) {
        Point p1 = DocumentTransitionCoordinator.getViewPosition(view);
        Point p2 = DocumentTransitionCoordinator.getViewPosition(recyclerView);
        float translationY = 0f;

        switch (transitionCoordinator.getState()) {
            case OPENING:
            case OPENED:
                if (transitionIn) {
                    translationY = (p2.y - p1.y);
                } else {
                    translationY = (p2.y + recyclerView.getHeight() + (int) shadowHeight) - p1.y;
                }
                break;
            case DELETING:
                if (transitionIn) {
                    translationY = (p2.y + recyclerView.getHeight() + (int) shadowHeight) - p1.y;
                }
                break;
        }

        view.setTranslationY(translationY);
    }

    /**
     * Drops the details fragment and returns the coordinator to CLOSED, whose handler resets the
     * list. commitAllowingStateLoss lets the removal go through even after the state is saved.
     * This runs at the end of the delete animation and for CLOSING_IMMEDIATELY.
     */
    @Override
    public void showNewDocumentPrompt() {
        if (detailsFragment != null) {
            getChildFragmentManager().beginTransaction().remove(detailsFragment).commitAllowingStateLoss();
            detailsFragment = null;
        }

        transitionCoordinator.setState(DocumentTransitionCoordinator.DocumentDetailsState.CLOSED);
    }

    /**
     * Opens a document's details inside its card. The call is ignored unless the fragment is added
     * and the state is CLOSED or OPEN_ITEM_LAYOUT_PENDING, so a second open during a transition
     * does nothing. The list scrolls to the card and pins it as the layout anchor. If the card has
     * no view holder yet, the state becomes OPEN_ITEM_LAYOUT_PENDING and onItemAttached repeats
     * the call later. Otherwise the details go into the card's fl_content container and the state
     * moves to OPEN_INITIATED.
     */
    @Override
    public void openDocument(Document document,
                             boolean animateEnter,
                             boolean animateOpen,
                             boolean keepScroll) {
        if (!isAdded()) {
            AppLogger.warning(TAG, "Fragment detached");
            return;
        }

        DocumentTransitionCoordinator.DocumentDetailsState state = transitionCoordinator.getState();

        if (state != DocumentTransitionCoordinator.DocumentDetailsState.CLOSED &&
                state != DocumentTransitionCoordinator.DocumentDetailsState.OPEN_ITEM_LAYOUT_PENDING) {
            AppLogger.info(TAG, String.format("Document details state is %s, so not opening anything more", state));
            return;
        }

        // Saved before the layout check, so openItem can replay the flags and onItemAttached can
        // match openItemId.
        this.animateOpen = animateOpen;
        openItemId = document.getId();
        this.animateEnter = animateEnter;
        this.keepScroll = keepScroll;

        int position = adapter.findDocumentPosition(openItemId);
        recyclerView.scrollToPosition(position);
        layoutManager.setFixedAnchorPosition(position);

        // If the view isn't laid out yet, don't do anything but wait.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder == null) {
            transitionCoordinator.setState(DocumentTransitionCoordinator.DocumentDetailsState.OPEN_ITEM_LAYOUT_PENDING);
            return;
        }

        View view = viewHolder.itemView;
        // The adapter keeps this view; onStateChanged reads it back through getOpenDocumentView.
        adapter.setOpenDocument(openItemId, view);

        ViewGroup docDetails = (ViewGroup) view.findViewWithTag("fl_content");
        // The container needs an id to host the details fragment
        if (docDetails.getId() == -1) {
            // -1 is View.NO_ID. A fragment transaction needs a real container id, so an id is
            // generated once per container.
            docDetails.setId(View.generateViewId());
        }
        // Stays hidden until the OPENING handler makes it visible.
        docDetails.setVisibility(View.INVISIBLE);

        if (detailsFragment == null) {
            detailsFragment = createDetailsFragment(openItemId, animateEnter, animateOpen, keepScroll);
            getChildFragmentManager().beginTransaction().replace(docDetails.getId(),
                    detailsFragment, DocumentsFragment.DETAILS_FRAGMENT).commit();
        } else {
            // A reused fragment keeps its view. The view is taken out of its old parent first,
            // since a view that has a parent cannot be added to another.
            docDetails.removeAllViews();
            View fragView = detailsFragment.getView();
            if (fragView.getParent() != null) {
                ((ViewGroup) fragView.getParent()).removeView(fragView);
            }
            docDetails.addView(fragView);
        }

        detailsFragment.setEditModeFlag(animateOpen);
        detailsFragment.setTransitionCoordinator(transitionCoordinator);
        detailsFragment.setUserVisibleHint(true);

        transitionCoordinator.setState(DocumentTransitionCoordinator.DocumentDetailsState.OPEN_INITIATED);
    }

    /**
     * Starts OrganizeActivity; its result comes back through onActivityResult under RC_ORGANIZE.
     */
    @Override
    public void scrollToTop() {
        startActivityForResult(new Intent(getActivity(),
                OrganizeActivity.class), RC_ORGANIZE);
    }

    /**
     * While details are shown, Back goes to the details fragment and is reported as handled.
     */
    @Override
    public boolean onBackPressed() {
        if (detailsFragment != null) {
            detailsFragment.onBackPressed();
            return true;
        }

        return false;
    }

    /**
     * Stores the bottom inset and reapplies padding. Before onViewCreated, updatePadding does
     * nothing, and the stored value is used once the toolbar is measured.
     */
    @Override
    public void onValue(int inset) {
        bottomInset = inset;
        updatePadding();
    }

    @Override
    public BaseAppRoutablePresenter<DocumentsView, MainTabsView> createAppPresenter() {
        return presenter;
    }

    @Override
    public void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Hands the new list to the adapter, copying the group types into an ArrayList. While CLOSING
     * or DELETING, the open document is not checked. Otherwise, if openItemId is set and no
     * wrapper has that id, the id is cleared before CLOSING_IMMEDIATELY, whose handler removes the
     * details and sets CLOSED.
     */
    @Override
    public void showDocumentsAndGroups(List<AdapterDocumentWrapper> adapterDocumentWrappers, List<? extends WalletGroupType> walletGroupTypes) {
        adapter.setContacts(adapterDocumentWrappers, new ArrayList<>(walletGroupTypes));
        adapter.setListener(presenter);

        DocumentTransitionCoordinator.DocumentDetailsState state = transitionCoordinator.getState();

        if (state == DocumentTransitionCoordinator.DocumentDetailsState.CLOSING ||
                state == DocumentTransitionCoordinator.DocumentDetailsState.DELETING) {
            return;
        }

        if (openItemId != -1L) {
            // Check to see if the contact we've tried to open still exists
            boolean found = false;
            // A linear scan; an empty list counts as not found.
            for (AdapterDocumentWrapper item : adapterDocumentWrappers) {
                if (item.getDocument().getId() == openItemId) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                openItemId = -1L;
                transitionCoordinator.setState(DocumentTransitionCoordinator.DocumentDetailsState.CLOSING_IMMEDIATELY);
            }
        }
    }

    /**
     * Dismisses the ready notification on every refresh; the Documents user story is opened only
     * while no document is open.
     */
    @Override
    public void refreshView() {
        listAnalytics.dismissReadyNotification();

        if (openItemId == -1) {
            analyticsInteractor.openUserStory(AppAnalyticsUserStory.Documents, Screen.Documents);
        }
    }

    protected boolean isFeatureEnabled() {
        return false;
    }

    public View getCoordinatorLayout() {
        return coordinatorLayout;
    }

    @Override
    public ListenerPresenter<? extends BaseListener> getStore() {
        return presenter.getDocumentsCM();
    }

    /**
     * Starts the app-lock setup with the setup_pin extra when this fragment has no child fragments
     * or when isEmpty is true.
     */
    @Override
    public void setBackupVisible(boolean isEmpty) {
        if (getChildFragmentManager().getFragments().size() == 0 ||
                isEmpty) {
            Intent intent = new Intent(requireContext(), SetupRegistrationAppLockActivity.class);
            intent.putExtra("setup_pin", true);
            startActivityForResult(intent, RC_BACKUP_SETUP);
        }
    }

    /**
     * adapter is null before onViewCreated, so an early call is ignored.
     */
    @Override
    public void refreshAfterPendingUpdate() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_ORGANIZE) {
            presenter.refreshDocuments(resultCode == Activity.RESULT_OK);
        }
    }

    /**
     * Injects dependencies first, then requires the activity to implement TransitionHost; any
     * other activity fails the cast with a ClassCastException. The activity gets the same
     * coordinator this fragment listens to.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getAppComponent().injectDocumentsFragment(this);

        host = (TransitionHost) getActivity();
        host.setTransitionCoordinator(transitionCoordinator);

        loadDimensions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_documents, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On recreation, the restored details fragment is found by tag. openItemId is taken from it
     * and the state is set to OPEN_ITEM_LAYOUT_PENDING, so the list stays hidden until
     * onItemAttached sees that card and reopens it, reusing the fragment's view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            detailsFragment = (DocumentDetailsFragment) getChildFragmentManager()
                    .findFragmentByTag(DocumentsFragment.DETAILS_FRAGMENT);

            if (detailsFragment != null) {
                AppLogger.info(TAG, "Found document details fragment, restoring");
                // Stays false until openDocument sets it true again when the card is reopened.
                detailsFragment.setUserVisibleHint(false);
                openItemId = detailsFragment.getDocumentId();
                transitionCoordinator.setState(DocumentTransitionCoordinator.DocumentDetailsState.OPEN_ITEM_LAYOUT_PENDING);
            } else {
                AppLogger.warning(TAG, "Document details fragment not found");
            }
        }

        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        toolbarContainer = view.findViewById(R.id.toolbar_container);

        toolbar = view.findViewById(R.id.folio_bui_toolbar);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.l_no_documents);
        emptyView.setButtonClickListener(this::onEmptyButtonClick);

        organizeButton = view.findViewById(R.id.buttonOrganize);
        organizeButton.setOnClickListener(this::onOrganizeClick);

        // Repeats the hiding for the restore case, since recyclerView was still null when the
        // state was set above.
        if (transitionCoordinator.getState() ==
                DocumentTransitionCoordinator.DocumentDetailsState.OPEN_ITEM_LAYOUT_PENDING) {
            recyclerView.setVisibility(View.INVISIBLE);
        }

        setupRecyclerView();

        toolbar.inflateMenu(R.menu.menu_documents);
        toolbar.setOnMenuItemClickListener(this::onMenuItemSelected);

        // Prime padding that we didn't have a measurement for earlier
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Waits for the first layout with a nonzero toolbar height, then removes itself, so
            // padding is primed once; later changes come only through onValue.
            @Override
            public void onGlobalLayout() {
                if (toolbar.getHeight() > 0) {
                    toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    updatePadding();
                }
            }
        });
    }

    /**
     * Handles each coordinator state. openView is the card the adapter marked in openDocument, or
     * null before that or while no adapter exists.
     */
    @Override
    public void onStateChanged(DocumentTransitionCoordinator.DocumentDetailsState newState) {
        View openView = adapter != null ? adapter.getOpenDocumentView() : null;

        switch (newState) {
            case OPEN_INITIATED:
                // Stops scrolling, overscroll and parent touch interception, so the card stays in
                // place while the details open.
                layoutManager.setScrollEnabled(false);
                recyclerView.setOverscrollAllowed(false);
                recyclerView.stopScroll();
                recyclerView.requestDisallowInterceptTouchEvent(true);
                break;
            case OPENING:
                // Raises the list above its siblings and freezes its layout for the transition;
                // the open card's content is shown and its background hidden.
                recyclerView.bringToFront();
                recyclerView.setLayoutFrozen(true);

                if (openView == null) {
                    throw new IllegalStateException(
                            String.format("Shared view must be present in the %s state", newState));
                }
                openView.findViewWithTag("fl_content").setVisibility(View.VISIBLE);
                openView.findViewById(R.id.backgroundView).setVisibility(View.INVISIBLE);

                openDetailsTransition(openView);
                break;
            case OPENED:
                // After a restore the list is still hidden here, so it fades in over 300 ms.
                if (recyclerView.getVisibility() != View.VISIBLE) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setAlpha(0f);
                    recyclerView.animate().alpha(1f).setDuration(300).start();
                }
                recyclerView.setLayoutFrozen(false);
                animateOpen = false;
                break;
            case CLOSING:
                recyclerView.setLayoutFrozen(true);

                if (openView == null) {
                    throw new IllegalStateException(String.format("Shared view must be present in the %s state", newState));
                }
                transitionOthersOut(openView);

                presenter.updateBackupVisibility(true);
                break;
            case CLOSED:
                // Puts the toolbar container back above the list, undoing the bringToFront from
                // OPENING. The handler then restores scrolling, touch handling and layout, and
                // clears the adapter's open view.
                toolbarContainer.bringToFront();

                // Offsets are reset directly, since openItemId may already be -1 here and
                // resetItemTranslation does nothing once it is -1.
                if (openView != null) {
                    applyItemTranslation(openView, false);
                    openView.findViewById(R.id.backgroundView).setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < layoutManager.getChildCount(); ++i) {
                    applyItemTranslation(layoutManager.getChildAt(i), false);
                }
                layoutManager.setScrollEnabled(true);
                layoutManager.clearFixedAnchor();
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setOverscrollAllowed(true);
                recyclerView.requestDisallowInterceptTouchEvent(false);
                recyclerView.setLayoutFrozen(false);
                adapter.setOpenDocument(-1L, null);
                openItemId = -1L;

                presenter.resetAndCheckBackup();
                break;
            case CLOSING_IMMEDIATELY:
                // At once, while the list is still attached: a tab switch detaches it right after.
                showNewDocumentPrompt();
                break;
            case DELETING:
                // Freezes the layout, moves the cards back through resetItemsAfterDelete and shows
                // the deleted message on the coordinator layout.
                recyclerView.setLayoutFrozen(true);
                resetItemsAfterDelete();
                Snackbar.make(getCoordinatorLayout(), R.string.docs_deleted_message, Snackbar.LENGTH_LONG).show();
                break;
            case OPEN_ITEM_LAYOUT_PENDING:
                // This state can be set before onViewCreated looks up the list, hence the null
                // check.
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Shows the list unless an open is pending, in which case it stays invisible until the card is
     * reopened.
     */
    @Override
    public void showContent() {
        emptyView.setVisibility(View.GONE);
        boolean open = transitionCoordinator.getState() ==
                DocumentTransitionCoordinator.DocumentDetailsState.OPEN_ITEM_LAYOUT_PENDING;
        recyclerView.setVisibility(open ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Implemented by the hosting activity; onAttach hands it the coordinator.
     */
    public interface TransitionHost {
        void setTransitionCoordinator(DocumentTransitionCoordinator transitionCoordinator);
    }
}
