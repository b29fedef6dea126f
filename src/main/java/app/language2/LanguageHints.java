/*
 * Immutable-field value holding a list of hinted language strings and an includeDefault flag. It
 * is created through its Builder, and equality and hashing depend on both fields.
 */
package app.language2;


import java.util.ArrayList;
import java.util.List;


public class LanguageHints {

    private final List<String> languages;
    private final boolean includeDefault;

    private LanguageHints(final List<String> languages, final boolean includeDefault) {
        // A null list fails at once with a NullPointerException carrying this message.
        java.util.Objects.requireNonNull(languages, "Provided hinted languages can not be null");
        // The list is kept by reference and returned as is by getLanguages.
        this.languages = languages;
        this.includeDefault = includeDefault;
    }

    public List<String> getLanguages() {
        return languages;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof LanguageHints)) {
            return false;
        } else {
            final LanguageHints other = (LanguageHints) o;
            return (this.languages.equals(other.getLanguages()))
                    && this.includeDefault == other.includeDefault;
        }
    }

    @Override
    public int hashCode() {
        // The hash depends on the list contents, so it changes if the list is modified.
        return java.util.Objects.hash(languages, includeDefault);
    }

    public static class Builder {
        private List<String> languages;
        private boolean includeDefault;

        /**
         * The defaults are an empty ArrayList and includeDefault set to false.
         */
        public Builder() {
            this.languages = new ArrayList<>();
            this.includeDefault = false;
        }

        public LanguageHints build() {
            return new LanguageHints(languages, includeDefault);
        }
    }
}
