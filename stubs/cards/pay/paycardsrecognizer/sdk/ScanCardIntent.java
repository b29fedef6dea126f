// Stand-in for PayCards recognizer (cards.pay.paycardsrecognizer.sdk, not served here): only the members the app
// calls. No camera OCR runs: ScanCardActivity answers at once with the card StandInCard holds (cancelled when none).
package cards.pay.paycardsrecognizer.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Builder setters store boolean options as extras on an intent for ScanCardActivity; build returns
 * a copy, so later setter calls leave intents already built unchanged.
 */
public final class ScanCardIntent {
    public static final String RESULT_PAYCARDS_CARD = "RESULT_PAYCARDS_CARD";
    public static final String RESULT_CARD_IMAGE = "RESULT_CARD_IMAGE";
    static final String KEY_SCAN_CARD_HOLDER = "scanCardHolder";
    static final String KEY_SCAN_EXPIRATION_DATE = "scanExpirationDate";
    static final String KEY_VIBRATION = "vibrationEnabled";
    static final String KEY_SOUND = "soundEnabled";

    private ScanCardIntent() {
    }

    public static final class Builder {
        private final Intent intent;

        public Builder(Context context) {
            intent = new Intent(context, ScanCardActivity.class);
        }

        public Builder setScanCardHolder(boolean scan) {
            intent.putExtra(KEY_SCAN_CARD_HOLDER, scan);
            return this;
        }

        public Builder setScanExpirationDate(boolean scan) {
            intent.putExtra(KEY_SCAN_EXPIRATION_DATE, scan);
            return this;
        }

        public Builder setVibrationEnabled(boolean enabled) {
            intent.putExtra(KEY_VIBRATION, enabled);
            return this;
        }

        public Builder setSoundEnabled(boolean enabled) {
            intent.putExtra(KEY_SOUND, enabled);
            return this;
        }

        public Intent build() {
            return new Intent(intent);
        }
    }
}
