/*
 * Tracks the open and close lifecycle of a document details view as a guarded state machine, plus
 * an anchor point that callers store and read back. setState checks each move against a fixed
 * table of allowed predecessors; a rejected move is only logged, leaving the state unchanged and
 * listeners unnotified. Accepted moves are broadcast to every registered listener. A typical open
 * runs CLOSED, OPEN_ITEM_LAYOUT_PENDING, OPEN_INITIATED, OPENING, OPENED, then CLOSING and back to
 * CLOSED.
 */
package com.peldavo.app.ui.main.contacts;

import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.core.support.AppLogger;

public class DocumentTransitionCoordinator {
    private Point anchorPoint;
    /**
     * A list, so adding the same listener twice gets it notified twice, and removeListener drops
     * one occurrence.
     */
    private final List<DocumentDetailsListener> listeners = new ArrayList<>();
    /**
     * Starts CLOSED, the only state from which OPEN_ITEM_LAYOUT_PENDING can be entered.
     */
    private DocumentDetailsState state = DocumentDetailsState.CLOSED;

    public Point getAnchorPoint() {
        return this.anchorPoint;
    }

    public void setAnchorPoint(Point point) {
        this.anchorPoint = point;
    }

    public DocumentDetailsState getState() {
        return this.state;
    }

    public enum DocumentDetailsState {
        CLOSED,
        OPEN_ITEM_LAYOUT_PENDING,
        OPEN_INITIATED,
        OPENING,
        OPENED,
        CLOSING_IMMEDIATELY,
        CLOSING,
        DELETING
    }

    public void setState(DocumentDetailsState newState) {
        // A move to the current state is always rejected, because no state lists itself as a
        // predecessor.
        if (isTransitionAllowed(this.state, newState)) {
            DocumentDetailsState oldState = this.state;
            this.state = newState;
            AppLogger.verbose("DocTransCoordinator", String.format("Changing document details state: %s -> %s", oldState, newState));
            // State is set before notifying, so getState() inside a callback returns newState.
            // A copy is walked, so a listener may remove itself from its callback.
            for (DocumentDetailsListener listener : new ArrayList<>(this.listeners)) {
                listener.onStateChanged(newState);
            }
        }
    }

    public void addListener(DocumentDetailsListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(DocumentDetailsListener listener) {
        this.listeners.remove(listener);
    }

    private static boolean isTransitionAllowed(DocumentDetailsState oldState, DocumentDetailsState newState) {
        boolean isTransitionAllowed;
        // A null newState throws NullPointerException here.
        switch (newState) {
            case CLOSED:
                // OPENED may drop straight to CLOSED without a CLOSING step.
                isTransitionAllowed = oldState == DocumentDetailsState.CLOSING || oldState == DocumentDetailsState.DELETING || oldState == DocumentDetailsState.OPENED || oldState == DocumentDetailsState.CLOSING_IMMEDIATELY;
                break;
            case OPEN_ITEM_LAYOUT_PENDING:
                isTransitionAllowed = oldState == DocumentDetailsState.CLOSED;
                break;
            case OPEN_INITIATED:
                // Opening may start either directly from CLOSED or via OPEN_ITEM_LAYOUT_PENDING.
                isTransitionAllowed = oldState == DocumentDetailsState.CLOSED || oldState == DocumentDetailsState.OPEN_ITEM_LAYOUT_PENDING;
                break;
            case OPENING:
                isTransitionAllowed = oldState == DocumentDetailsState.OPEN_INITIATED;
                break;
            case OPENED:
                isTransitionAllowed = oldState == DocumentDetailsState.OPENING;
                break;
            case CLOSING_IMMEDIATELY:
                // CLOSING_IMMEDIATELY can cut short an open still in OPEN_ITEM_LAYOUT_PENDING or
                // OPEN_INITIATED, but is refused while OPENING.
                isTransitionAllowed = oldState == DocumentDetailsState.OPENED || oldState == DocumentDetailsState.OPEN_ITEM_LAYOUT_PENDING || oldState == DocumentDetailsState.OPEN_INITIATED;
                break;
            case CLOSING:
                isTransitionAllowed = oldState == DocumentDetailsState.OPENED;
                break;
            case DELETING:
                isTransitionAllowed = oldState == DocumentDetailsState.OPENED;
                break;
            default:
                // Reached by no current constant; a constant lacking a case here would be allowed
                // from any state.
                isTransitionAllowed = true;
                break;
        }
        if (!isTransitionAllowed) {
            AppLogger.verbose("DocTransCoordinator", String.format("Cannot switch document details state from %s to %s", oldState, newState));
        }
        return isTransitionAllowed;
    }

    // Position in the window with the view's current translation removed.
    public static Point getViewPosition(View view) {
        int[] locationOnWindow = new int[2];
        view.getLocationInWindow(locationOnWindow);
        // Casts truncate translation toward zero: window x 150 with translationX 30.7 gives 150 -
        // 30 = 120.
        return new Point(locationOnWindow[0] - ((int) view.getTranslationX()), locationOnWindow[1] - ((int) view.getTranslationY()));
    }

    public interface DocumentDetailsListener {
        void onStateChanged(DocumentDetailsState documentDetailsState);
    }
}
