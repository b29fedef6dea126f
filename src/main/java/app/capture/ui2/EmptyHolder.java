/*
 * An empty final class: it has no fields or methods beyond the default constructor.
 */
package app.capture.ui2;

public final class EmptyHolder {

}
