/*
 * Holds one text slot for each pattern of an MrzFormat; slots are null until filled. toString
 * joins the slots with newlines.
 */
package app.passport.fields;

import com.galroro.sdk.epassport.mrz.MrzFormat;

public final class PassportLines {
   public final MrzFormat source;
   public final String[] lines;

   public PassportLines(MrzFormat source) {
      this.source = source;
      this.lines = new String[source.getPatterns().length];
   }

   @Override
   public String toString() {
      return String.join("\n", this.lines);
   }
}
