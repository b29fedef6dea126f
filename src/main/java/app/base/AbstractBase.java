/*
 * Abstract base type with no state; its protected constructor leaves creation to subclasses.
 */
package app.base;

public abstract class AbstractBase {

	protected AbstractBase() {
	}
}
