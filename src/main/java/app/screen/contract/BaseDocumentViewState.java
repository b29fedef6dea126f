package app.screen.contract;

import app.alert.AlertViewState;

/**
 * Moxy view state for BaseDocumentView: the CaptureView commands of AlertViewState, whose view
 * BaseDocumentView is.
 */
public class BaseDocumentViewState extends AlertViewState implements BaseDocumentView {
}
