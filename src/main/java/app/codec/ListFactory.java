/*
 * Returns a new, empty, modifiable list of objects on each call.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

public class ListFactory {
    public static List<Object> newList() {
        return new ArrayList<>();
    }
}
