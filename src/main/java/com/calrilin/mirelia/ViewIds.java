/*
 * Gathers the view ids the capture screens look up, each read from R.id, into one constant holder.
 * By name they cover tour steps, the camera preview and its overlays, per-category document type
 * containers and layouts, date rows and values, and buttons. An id names a view only inside a
 * layout that declares it, so looking one up on a screen whose layout lacks it finds nothing.
 */
package com.calrilin.mirelia;

import com.calrilin.R;

// holders.py
/** Resource ids of the capture screens (holder over com.calrilin.R; written by the capture part from the members its callers use). */
public final class ViewIds {
    public static final int animationView = R.id.animationView;
    public static final int arrowBack = R.id.arrowBack;
    public static final int backButton = R.id.backButton;
    public static final int buttonCancel = R.id.buttonCancel;
    public static final int buttonConfirm = R.id.buttonConfirm;
    public static final int buttonFinish = R.id.buttonFinish;
    public static final int buttonOtherDocument = R.id.buttonOtherDocument;
    /**
     * R.id entries are shared by name across layouts, so this constant has the same value as the
     * cameraPreview that FaceCaptureBinding binds in face_capture.
     */
    public static final int cameraPreview = R.id.cameraPreview;
    public static final int cancelButton = R.id.cancelButton;
    public static final int captureInstructionsDownTextView = R.id.captureInstructionsDownTextView;
    public static final int captureInstructionsUpTextView = R.id.captureInstructionsUpTextView;
    public static final int captureMessageTextView = R.id.captureMessageTextView;
    public static final int customTitleTextView = R.id.customTitleTextView;
    public static final int dateOfBirthRow = R.id.dateOfBirthRow;
    public static final int dateOfBirthValue = R.id.dateOfBirthValue;
    public static final int dateOfExpireValue = R.id.dateOfExpireValue;
    public static final int dateOfExpiryRow = R.id.dateOfExpiryRow;
    public static final int documentNumberInput = R.id.documentNumberInput;
    public static final int documentTypeIcon = R.id.documentTypeIcon;
    public static final int documentTypeName = R.id.documentTypeName;
    public static final int doneButton = R.id.doneButton;
    public static final int doneMenuItem = R.id.doneMenuItem;
    /**
     * The four tour step ids are separate constants, and their numeric values carry no order. The
     * sequence first to fourth comes only from the names.
     */
    public static final int firstTourStep = R.id.firstTourStep;
    public static final int fourthTourStep = R.id.fourthTourStep;
    public static final int frameDocument = R.id.frameDocument;
    public static final int graphicOverlay = R.id.graphicOverlay;
    public static final int groupTextCheckBoundaries = R.id.groupTextCheckBoundaries;
    /**
     * Each of the four document categories (health, identity, other and supporting) has both a
     * Container id and a Layout id, which are distinct views.
     */
    public static final int healthDocumentTypesContainer = R.id.healthDocumentTypesContainer;
    public static final int healthDocumentTypesLayout = R.id.healthDocumentTypesLayout;
    public static final int identityDocumentTypesContainer = R.id.identityDocumentTypesContainer;
    public static final int identityDocumentTypesLayout = R.id.identityDocumentTypesLayout;
    public static final int imageDbg = R.id.imageDbg;
    public static final int imageDocument = R.id.imageDocument;
    public static final int imageFlag = R.id.imageFlag;
    public static final int infoButton = R.id.infoButton;
    public static final int layoutCountry = R.id.layoutCountry;
    public static final int layoutTitle = R.id.layoutTitle;
    public static final int otherDocumentTypesContainer = R.id.otherDocumentTypesContainer;
    public static final int otherDocumentTypesLayout = R.id.otherDocumentTypesLayout;
    public static final int phone = R.id.phone;
    public static final int primaryButton = R.id.primaryButton;
    public static final int progress = R.id.progress;
    public static final int secondTourStep = R.id.secondTourStep;
    public static final int secondaryButton = R.id.secondaryButton;
    /**
     * This is the same id value as FaceCaptureBinding's skipButton, because R.id entries are
     * shared by name.
     */
    public static final int skipButton = R.id.skipButton;
    public static final int statusText = R.id.statusText;
    public static final int supportingDocumentTypesContainer = R.id.supportingDocumentTypesContainer;
    public static final int supportingDocumentTypesLayout = R.id.supportingDocumentTypesLayout;
    public static final int textCountry = R.id.textCountry;
    public static final int thirdTourStep = R.id.thirdTourStep;

    /**
     * The class holds only constants, and the private constructor keeps it from being
     * instantiated.
     */
    private ViewIds() {
    }
}
