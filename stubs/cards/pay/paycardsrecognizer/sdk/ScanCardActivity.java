// Stand-in for PayCards recognizer (cards.pay.paycardsrecognizer.sdk, not served here): only the members the app
// calls. No camera OCR runs: ScanCardActivity answers at once with the card StandInCard holds (cancelled when none).
package cards.pay.paycardsrecognizer.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ScanCardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Card card = StandInCard.card;
        if (card == null) {
            setResult(RESULT_CANCELED);
        } else {
            Card read = new Card(card.getCardNumber(),
                    getIntent().getBooleanExtra(ScanCardIntent.KEY_SCAN_CARD_HOLDER, false) ? card.getCardHolderName() : null,
                    getIntent().getBooleanExtra(ScanCardIntent.KEY_SCAN_EXPIRATION_DATE, false) ? card.getExpirationDate() : null);
            Intent data = new Intent();
            data.putExtra(ScanCardIntent.RESULT_PAYCARDS_CARD, read);
            data.putExtra(ScanCardIntent.RESULT_CARD_IMAGE, StandInCard.image);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
