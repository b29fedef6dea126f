/*
 * Keeps its own copy of the pair list together with a security level and a compact flag.
 */
package barcode2;

import java.util.ArrayList;
import java.util.List;

// An ordered list of code pairs.
final class PairSequence {

  private final List<CodePair> pairs;
  private final int securityLevel;
  private final boolean compact;

  PairSequence(List<CodePair> pairs, int securityLevel, boolean compact) {
    this.pairs = new ArrayList<>(pairs);
    this.securityLevel = securityLevel;
    this.compact = compact;
  }

  /**
   * Returns the internal copy, so changes made through it alter this sequence and its equality.
   */
  List<CodePair> getPairs() {
    return pairs;
  }

  int getSecurityLevel() {
    return securityLevel;
  }

  /**
   * Compares only the pairs and ignores the compact flag.
   */
  boolean matchesPairs(List<CodePair> list) {
    return pairs.equals(list);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof PairSequence)) {
      return false;
    }
    PairSequence pT = (PairSequence) o;
    // Equality and the hash use the pairs and compact; securityLevel is left out.
    return pairs.equals(pT.pairs) && compact == pT.compact;
  }

  @Override
  public int hashCode() {
    return pairs.hashCode() ^ Boolean.valueOf(compact).hashCode();
  }

  @Override
  public String toString() {
    return "{ " + pairs + " }";
  }
}
