/*
 * Wraps a document recognition result and exposes its number, name and expiry-date string fields,
 * which are looked up once in the constructor and then only read. findStringField returns a field
 * only when the result has that key with non-empty UTF-8 text, and copies the field's accepted
 * flag and confidence. findFirstField tries keys in order and returns the first hit. A null result
 * makes every lookup return null and makes terminal false.
 */
package app.creditcard;

import biz.smartengines.smartid.swig.RecognitionResult;
import biz.smartengines.smartid.swig.StringField;

import com.galroro.sdk.mirelia.smartid.DocumentRecognitionStringField;
import com.galroro.sdk.docentity.DocumentType;

public final class RecognizedFields {
   public final DocumentRecognitionStringField numberField;
   public final DocumentRecognitionStringField nameField;
   public final DocumentRecognitionStringField expiryDateField;
   public final boolean terminal;
   public final RecognitionResult result;

   public RecognizedFields(RecognitionResult result, String primaryText, String secondaryText, DocumentType documentType, long value) {
      this.result = result;
      // With no result, terminal is false, so callers need no null check on result.
      this.terminal = result != null && result.IsTerminal();
      this.findFirstField(new String[]{"name_eng", "name"});
      this.findFirstField(new String[]{"mrz_name"});
      this.findFirstField(new String[]{"last_name_eng", "surname", "last_name"});
      this.findFirstField(new String[]{"mrz_last_name"});
      this.findFirstField(new String[]{"birth_date"});
      this.findFirstField(new String[]{"mrz_birth_date"});
      this.findFirstField(new String[]{"expiry_date"});
      this.findFirstField(new String[]{"mrz_expiry_date"});
      this.findFirstField(new String[]{"issue_date"});
      this.findFirstField(new String[]{"full_address", "residence", "address_eng", "address"});
      this.findFirstField(new String[]{"authority_eng", "authority"});
      this.findFirstField(new String[]{"mrz_issuer"});
      this.findFirstField(new String[]{"gender"});
      this.findFirstField(new String[]{"mrz_gender"});
      this.findFirstField(new String[]{"nationality_eng", "nationality"});
      this.findFirstField(new String[]{"mrz_nationality"});
      this.findFirstField(new String[]{"number"});
      this.findFirstField(new String[]{"mrz_number"});
      this.findFirstField(new String[]{"id_number"});
      this.findFirstField(new String[]{"mrz_line1"});
      this.findFirstField(new String[]{"mrz_line2"});
      this.findFirstField(new String[]{"mrz_line3"});
      this.numberField = this.findStringField("number");
      this.nameField = this.findStringField("name");
      this.expiryDateField = this.findStringField("expiry_date");
   }

   public final DocumentRecognitionStringField findStringField(String key) {
      RecognitionResult recognitionResult = this.result;
      // A null result or a missing key skips the lookup, and the method returns null.
      boolean found = recognitionResult != null && recognitionResult.HasStringField(key);
      DocumentRecognitionStringField recognized = null;
      if (found) {
         StringField field = this.result.GetStringField(key);
         String text;
         if (field == null) {
            text = null;
         } else {
            text = field.GetUtf8Value();
         }

         // found is reused here to mean the text is present: a null field and an empty string are
         // both treated as absent.
         found = false;
         if (text != null && text.length() > 0) {
            found = true;
         }

         if (found) {
            // field is non-null here because text could only be set from a non-null field.
            recognized = new DocumentRecognitionStringField(text, field.IsAccepted(), field.GetConfidence());
         }
      }

      return recognized;
   }

   // Returns the first non-empty field among the given keys
   public final DocumentRecognitionStringField findFirstField(String... keys) {
      // If keys is empty, the loop breaks on its first pass and null is returned.
      int count = keys.length;
      int index = 0;
      DocumentRecognitionStringField last = null;

      DocumentRecognitionStringField found;
      do {
         // found is reset to the previous lookup so the break returns it when the keys run out.
         // For keys {"a","b"} with only "b" present, pass 1 gets null for "a", pass 2 finds "b",
         // and the loop ends. If no key is present, the third pass breaks and returns the null
         // from "b".
         found = last;
         if (index >= count) {
            break;
         }

         String key = keys[index];
         found = this.findStringField(key);
         ++index;
         last = found;
      } while(found == null);

      return found;
   }

   /**
    * True only when a result exists and its document type is non-null and non-empty.
    */
   public final boolean hasDocumentType() {
      boolean hasType = false;
      RecognitionResult recognitionResult = this.result;
      if (recognitionResult != null) {
         CharSequence documentType = recognitionResult.GetDocumentType();
         if (documentType != null && documentType.length() > 0) {
            hasType = true;
         }
      }

      return hasType;
   }

   public final DocumentRecognitionStringField getExpiryDateField() {
      return this.expiryDateField;
   }

   public final DocumentRecognitionStringField getNameField() {
      return this.nameField;
   }

   public final DocumentRecognitionStringField getNumberField() {
      return this.numberField;
   }

   public final boolean isTerminal() {
      return this.terminal;
   }
}
