/*
 * Read side of a message that also carries a descriptor string.
 */
package app.http;

public interface ReadableDescriptor extends ReadableMessage {

    String getDescriptor();

}
