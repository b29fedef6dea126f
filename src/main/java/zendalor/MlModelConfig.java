/*
 * Declares a configuration type whose constructor takes Firebase ML input and output options and
 * runs no code.
 */
package zendalor;

import com.google.android.gms.internal.firebase_ml.jc_2;
import com.google.android.gms.internal.firebase_ml.kc_2;

public class MlModelConfig {

    public MlModelConfig(jc_2 firebaseInputOptions, kc_2 firebaseOutputOptions) {
    }
}
