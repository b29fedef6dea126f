/*
 * Moxy view for the scan screen. showImage and showCorners keep only their latest call and replay
 * it to re-attached views, while finishMireLia is delivered once.
 */
package valvono.view;

import android.graphics.Bitmap;

import app.fragment.InformationView;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(value = AddToEndSingleStrategy.class)
public interface ScanView extends InformationView {
	void showImage(Bitmap image);

	void showCorners(int rotation, int width, int height, int[] corners);

	@StateStrategyType(value = OneExecutionStateStrategy.class)
	void finishMireLia();
}
