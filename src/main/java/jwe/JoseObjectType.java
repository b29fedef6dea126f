/*
 * Wraps a non-null object type name whose equality and hash code ignore case, while toString
 * returns the name as given.
 */
package jwe;

import java.io.Serializable;

public final class JoseObjectType implements Serializable {

	
	private final String typeName;

	
	// Standard types; the instances are created but not kept
	static {
		new JoseObjectType("JOSE");
		new JoseObjectType("JOSE+JSON");
		new JoseObjectType("JWT");
	}

	
	public JoseObjectType(final String typeName) {

		if (typeName == null) {
			throw new IllegalArgumentException("The object type must not be null");
		}

		this.typeName = typeName;
	}
	
	
	@Override
	public boolean equals(final Object object) {

		// Both sides are lower-cased with the default locale, so "JWT" equals "jwt". hashCode
		// lower-cases the same way to stay consistent with equals.
		return object instanceof JoseObjectType && typeName.toLowerCase().equals(((JoseObjectType) object).typeName.toLowerCase());
	}
	
	
	@Override
	public int hashCode() {

		return typeName.toLowerCase().hashCode();
	}
	
	
	@Override
	public String toString() {

		return typeName;
	}
}
