/*
 * Looks up the model id for the stored model name in the ModelIdRegistry singleton each time call
 * runs.
 */
package mlkit.vision.common;

import app.models.ModelIdRegistry;

import java.util.concurrent.Callable;

public final class ModelIdCallable implements Callable {
	public final String modelName;

	public ModelIdCallable(String modelName) {
		this.modelName = modelName;
	}

	@Override
	public final Object call() {
		String str = this.modelName;
		return ModelIdRegistry.getInstance().getModelId(str);
	}
}
