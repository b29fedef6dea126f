// Stand-in for PayCards recognizer (cards.pay.paycardsrecognizer.sdk, not served here): only the members the app
// calls. No camera OCR runs: ScanCardActivity answers at once with the card StandInCard holds (cancelled when none).
package cards.pay.paycardsrecognizer.sdk;

public final class StandInCard {
    /** The card the stand-in scanner "reads"; null makes the scan end cancelled. */
    public static volatile Card card;
    /** The card photo (JPEG or PNG bytes) returned with the card. */
    public static volatile byte[] image;

    private StandInCard() {
    }
}
