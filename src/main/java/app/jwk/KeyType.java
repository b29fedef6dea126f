package app.jwk;

import com.nimbusds.jose.Requirement;

import java.io.Serializable;

/**
 * Key type, such as RSA or EC. Case-sensitive.
 *
 * <ul>
 *     <li>{@link #RSA} - RSA.
 *     <li>{@link #EC} - Elliptic Curve.
 *     <li>{@link #OCT} - Octet sequence.
 *     <li>{@link #OKP} - Octet key pair.
 * </ul>
 *
 */
public final class KeyType implements Serializable {


  /**
   * Elliptic Curve.
   */
  public static final KeyType EC = new KeyType("EC",
    Requirement.RECOMMENDED);


  /**
   * RSA.
   */
  public static final KeyType RSA = new KeyType("RSA",
    Requirement.REQUIRED);

  /**
   * Octet sequence.
   */
  public static final KeyType OCT = new KeyType("oct",
    Requirement.OPTIONAL);

  /**
   * Octet key pair.
   */
  public static final KeyType OKP = new KeyType("OKP",
    Requirement.OPTIONAL);


  /**
   * The key type value.
   */
  private final String value;




  /**
   * Creates a new key type with the specified value.
   *
   * @param value    The key type value, must not be {@code null}.
   * @param req      The (suggested) implementation requirement
   *                 (<em>required</em>, <em>recommended</em>,
   *                 <em>optional</em>); it is not stored.
   */
  public KeyType(final String value, final Requirement req) {

    // Only the value is checked. The requirement is never stored, which is why parse can pass null
    // for an unknown type.
    if (value == null) {
      throw new IllegalArgumentException("The key type value must not be null");
    }

    this.value = value;
  }


  /**
   * Parses a key type string.
   *
   * @param keyTypeString The key type String to parse. Must not be
   *                      {@code null}.
   *
   * @return The matching key type, else a new key type initialised
   *         with the specified value.
   */
  public static KeyType parse(final String keyTypeString) {

    if (keyTypeString == null) {
      throw new IllegalArgumentException("The key type to parse must not be null");
    }

    // Known values return the shared constants. Matching is exact and case-sensitive, and OCT's
    // value is lower-case "oct", so "ec", "Rsa" or "OCT" fall through to a new instance.
    if (keyTypeString.equals(EC.getValue())) {
      return EC;
    } else if (keyTypeString.equals(RSA.getValue())) {
      return RSA;
    } else if (keyTypeString.equals(OCT.getValue())) {
      return OCT;
    } else if (keyTypeString.equals(OKP.getValue())) {
      return OKP;
    } else {
      // Each unrecognised string yields a fresh instance, so compare key types with equals, never
      // with ==.
      return new KeyType(keyTypeString, null);
    }
  }


  /**
   * Gets the value of this key type.
   *
   * @return The value, never {@code null}.
   */
  public String getValue() {

    return value;
  }


  /**
   * Overrides {@code Object.equals()}.
   *
   * @param object The object to compare for equality. May be
   *               {@code null}.
   *
   * @return {@code true} if the objects have the same value, else
   *         {@code false}.
   */
  @Override
  public boolean equals(final Object object) {

    // toString returns the value, so instances with the same value are equal, in line with
    // hashCode on value. A null argument is not an instance and gives false.
    return object instanceof KeyType && toString().equals(object.toString());
  }


  /**
   * Overrides {@code Object.hashCode()}.
   *
   * @return The hash code of the value.
   */
  @Override
  public int hashCode() {

    return value.hashCode();
  }


  /**
   * Returns the string representation of this key type.
   *
   * @return The value.
   */
  @Override
  public String toString() {

    return value;
  }


}
