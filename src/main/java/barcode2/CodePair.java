/*
 * Holds one or two CodeCharacter values with their CodePattern as an immutable value, compared
 * field by field.
 */
package barcode2;

import java.util.Objects;

import symbol.CodeCharacter;
import symbol.CodePattern;

// A pair of two characters, or a single character when right is null, with its pattern.
final class CodePair {

  private final CodeCharacter left;
  private final CodeCharacter right;
  private final CodePattern value;

  CodePair(CodeCharacter left, CodeCharacter right, CodePattern value) {
    this.left = left;
    this.right = right;
    this.value = value;
  }

  CodePattern getValue() {
    return value;
  }

  CodeCharacter getLeft() {
    return left;
  }

  CodeCharacter getRight() {
    return right;
  }

  /**
   * A pair is single exactly when right is null; left is not checked.
   */
  boolean isSingle() {
    return right == null;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof CodePair)) {
      return false;
    }
    CodePair that = (CodePair) o;
    return Objects.equals(left, that.left) &&
        Objects.equals(right, that.right) &&
        Objects.equals(value, that.value);
  }

  @Override
  public int hashCode() {
    // XOR of the three hashes is symmetric, so swapping left and right gives the same hash even
    // though equals tells those two pairs apart.
    return Objects.hashCode(left) ^ Objects.hashCode(right) ^ Objects.hashCode(value);
  }

  @Override
  public String toString() {
    // Concatenation already prints a null left or right as "null"; value needs the explicit check
    // because getValue() is called on it.
    return "[ " + left + " , " + right + " : " + (value == null ? "null" : value.getValue()) + " ]";
  }
}
