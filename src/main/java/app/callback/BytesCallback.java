/*
 * Callback interface receiving a byte array together with a boxed Short and a boxed Byte.
 */
package app.callback;

public interface BytesCallback {
    void onBytes(byte[] bytes, Short aShort, Byte aByte);
}
