/*
 * Callback interface with one method that receives an int, so a lambda can implement it.
 */
package app.injection4;

public interface ValueListener {

    void onValue(int value);
}
