// Stand-in for the HID Origo mobile keys SDK (the app's com.selbevia.origo.api), OrigoMobileKey (not served here): only the members the app calls, written from its callers.
package com.selbevia.origo.api;

public class OrigoMobileKey {
    private final OrigoKeyIdentifier identifier;
    private final OrigoAamsRef aamsRef;
    private final String label;

    public OrigoMobileKey(String identifier, String cardNumber, String label) {
        this.identifier = new OrigoKeyIdentifier(identifier);
        this.aamsRef = new OrigoAamsRef(cardNumber);
        this.label = label;
    }

    public OrigoKeyIdentifier getIdentifier() { return identifier; }
    public OrigoAamsRef getAamsRef() { return aamsRef; }
    public String getCardNumber() { return aamsRef.getCardNumber(); }
    public String getLabel() { return label; }

    @Override
    public String toString() {
        return "OrigoMobileKey(" + identifier.value() + ", " + label + ")";
    }

    public static class OrigoKeyIdentifier {
        private final String value;

        OrigoKeyIdentifier(String value) { this.value = value; }

        public String value() { return value; }
    }

    public static class OrigoAamsRef {
        private final String cardNumber;

        OrigoAamsRef(String cardNumber) { this.cardNumber = cardNumber; }

        public String getCardNumber() { return cardNumber; }
    }
}
