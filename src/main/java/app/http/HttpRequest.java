/*
 * Adds a resource descriptor that is "*" until set; setDescriptor rejects null, so getDescriptor
 * never returns null.
 */
package app.http;

public class HttpRequest extends HttpMessage implements WritableDescriptor {

    private String descriptor = "*";

    @Override
    public String getDescriptor() {
        return descriptor;
    }

    @Override
    public void setDescriptor(String descriptor) throws IllegalArgumentException {
        if (descriptor == null) {
            throw new IllegalArgumentException("http resource descriptor must not be null");
        }
        this.descriptor = descriptor;
    }

}
