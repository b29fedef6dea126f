/*
 * Writable message that also exposes and sets a descriptor.
 */
package app.http;

public interface WritableDescriptor extends WritableMessage, ReadableDescriptor {

    void setDescriptor(String operation);

}
