/*
 * Moxy view state for ScanView that turns each view call into a command object. Every method
 * follows the same steps: create the command, let the command queue record it under its strategy,
 * forward the call to each attached view, then let the queue finish it. Commands the queue keeps
 * are replayed to views that attach later, so the screen can be rebuilt after the view is
 * recreated.
 */
package valvono.view;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.strategy.ProgressStrategy;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ScanViewState extends MvpViewState<ScanView> implements ScanView {
	@Override public void showImage(Bitmap image) {
		ShowImageCommand command = new ShowImageCommand(image);
		// beforeApply must come before the view check so the command is queued even when no view
		// is attached and can still be replayed on attach.
		viewCommands.beforeApply(command);

		if (hasNotView()) {
			// With no view attached the call stops here; the queued command is what a view
			// receives once it attaches.
			return;
		}

		for (ScanView view : views) {
			view.showImage(image);
		}

		viewCommands.afterApply(command);
	}

	@Override public void showCorners(int rotation, int width, int height, int[] corners) {
		// The corners array is stored by reference, so changes the caller makes to it later show
		// up when the command is replayed.
		ShowCornersCommand command = new ShowCornersCommand(rotation, width, height, corners);
		viewCommands.beforeApply(command);

		if (hasNotView()) {
			return;
		}

		for (ScanView view : views) {
			view.showCorners(rotation, width, height, corners);
		}

		viewCommands.afterApply(command);
	}

	/**
	 * navigateBack is recorded as a one-shot command, so it is not
	 * replayed after delivery.
	 */
	@Override public void navigateBack() {
		NavigateBackCommand command = new NavigateBackCommand();
		viewCommands.beforeApply(command);

		if (hasNotView()) {
			return;
		}

		for (ScanView view : views) {
			view.navigateBack();
		}

		viewCommands.afterApply(command);
	}

	@Override public void showProgress() {
		// showProgress, showProgressMessage and hideProgress commands all share the tag progress
		// and ProgressStrategy, so how they replace one another is decided by that strategy.
		ShowProgressCommand command = new ShowProgressCommand();
		viewCommands.beforeApply(command);

		if (hasNotView()) {
			return;
		}

		for (ScanView view : views) {
			view.showProgress();
		}

		viewCommands.afterApply(command);
	}

	@Override public void setActionEnabled(boolean visible) {
		// setActionEnabled is queued as a ShowToolbarCommand under AddToEndSingleStrategy, so only
		// its latest value is replayed.
		ShowToolbarCommand command = new ShowToolbarCommand(visible);
		viewCommands.beforeApply(command);

		if (hasNotView()) {
			return;
		}

		for (ScanView view : views) {
			view.setActionEnabled(visible);
		}

		viewCommands.afterApply(command);
	}

	@Override public void hideProgress() {
		HideProgressCommand command = new HideProgressCommand();
		viewCommands.beforeApply(command);

		if (hasNotView()) {
			return;
		}

		for (ScanView view : views) {
			view.hideProgress();
		}

		viewCommands.afterApply(command);
	}

	@Override public void showInformation(int titleId, final int messageId, Function0<Unit> onDismiss) {
		// onDismiss travels inside the command, so a view that receives it later still gets the
		// same callback; being one-shot, the command is dropped after delivery.
		ShowInformationCommand command = new ShowInformationCommand(titleId, messageId, onDismiss);
		viewCommands.beforeApply(command);

		if (hasNotView()) {
			return;
		}

		for (ScanView view : views) {
			view.showInformation(titleId, messageId, onDismiss);
		}

		viewCommands.afterApply(command);
	}

	@Override public void finishMireLia() {
		FinishMireLiaCommand command = new FinishMireLiaCommand();
		viewCommands.beforeApply(command);

		if (hasNotView()) {
			// Returning here skips afterApply, so the one-shot command stays queued, reaches the
			// first view that attaches, and is dropped after that.
			return;
		}

		for (ScanView view : views) {
			view.finishMireLia();
		}

		viewCommands.afterApply(command);
	}

	@Override public void showProgressMessage(int messageId) {
		SetProgressCommand command = new SetProgressCommand(messageId);
		viewCommands.beforeApply(command);

		if (hasNotView()) {
			return;
		}

		for (ScanView view : views) {
			view.showProgressMessage(messageId);
		}

		viewCommands.afterApply(command);
	}

	@Override public void showBackAction() {
		// showBackAction is recorded as a HideAlertCommand tagged hideCurrentAlert, a one-shot
		// command whose apply calls showBackAction again.
		HideAlertCommand command = new HideAlertCommand();
		viewCommands.beforeApply(command);

		if (hasNotView()) {
			return;
		}

		for (ScanView view : views) {
			view.showBackAction();
		}

		viewCommands.afterApply(command);
	}

	/**
	 * The queue stores and replays these commands; each one's apply repeats the original view call
	 * with the arguments captured when it was created.
	 */
	public class NavigateBackCommand extends ViewCommand<ScanView> {
		public NavigateBackCommand() {
			super("navigateBack", OneExecutionStateStrategy.class);
		}

		@Override public void apply(ScanView view) {
			view.navigateBack();
		}
	}

	public class ShowToolbarCommand extends ViewCommand<ScanView> {
		public final boolean visible;

		public ShowToolbarCommand(boolean visible) {
			super("showToolbar", AddToEndSingleStrategy.class);
			this.visible = visible;
		}

		@Override public void apply(ScanView view) {
			view.setActionEnabled(visible);
		}
	}

	public class ShowProgressCommand extends ViewCommand<ScanView> {
		public ShowProgressCommand() {
			super("progress", ProgressStrategy.class);
		}

		@Override public void apply(ScanView view) {
			view.showProgress();
		}
	}

	public class SetProgressCommand extends ViewCommand<ScanView> {
		public final int progress;

		public SetProgressCommand(int progress) {
			super("progress", ProgressStrategy.class);
			this.progress = progress;
		}

		@Override public void apply(ScanView view) {
			view.showProgressMessage(progress);
		}
	}

	public class HideProgressCommand extends ViewCommand<ScanView> {
		public HideProgressCommand() {
			super("progress", ProgressStrategy.class);
		}

		@Override public void apply(ScanView view) {
			view.hideProgress();
		}
	}

	public class HideAlertCommand extends ViewCommand<ScanView> {
		public HideAlertCommand() {
			super("hideCurrentAlert", OneExecutionStateStrategy.class);
		}

		@Override public void apply(ScanView view) {
			view.showBackAction();
		}
	}

	public class ShowInformationCommand extends ViewCommand<ScanView> {
		public final int titleId;
		public final int messageId;
		public final Function0<Unit> onDismiss;

		public ShowInformationCommand(int titleId, int messageId, Function0<Unit> onDismiss) {
			super("showInformation", OneExecutionStateStrategy.class);
			this.titleId = titleId;
			this.messageId = messageId;
			this.onDismiss = onDismiss;
		}

		@Override public void apply(ScanView view) {
			view.showInformation(titleId, messageId, onDismiss);
		}
	}

	public class FinishMireLiaCommand extends ViewCommand<ScanView> {
		public FinishMireLiaCommand() {
			super("finishMireLia", OneExecutionStateStrategy.class);
		}

		@Override public void apply(ScanView view) {
			view.finishMireLia();
		}
	}

	public class ShowCornersCommand extends ViewCommand<ScanView> {
		public final int rotation;
		public final int width;
		public final int height;
		public final int[] cornerPoints;

		public ShowCornersCommand(int rotation, int width, int height, int[] cornerPoints) {
			super("showCorners", AddToEndSingleStrategy.class);
			this.rotation = rotation;
			this.width = width;
			this.height = height;
			this.cornerPoints = cornerPoints;
		}

		@Override public void apply(ScanView view) {
			view.showCorners(rotation, width, height, cornerPoints);
		}
	}

	/**
	 * Holds the Bitmap reference for replay, so the last shown image stays reachable for as long
	 * as the command is queued.
	 */
	public class ShowImageCommand extends ViewCommand<ScanView> {
		public final Bitmap image;

		public ShowImageCommand(Bitmap image) {
			super("showImage", AddToEndSingleStrategy.class);
			this.image = image;
		}

		@Override public void apply(ScanView view) {
			view.showImage(image);
		}
	}
}
