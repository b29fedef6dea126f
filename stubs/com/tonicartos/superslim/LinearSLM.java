// Stand-in for superslim (com.tonicartos:superslim, not served here): only the members the app calls. Sections
// are laid out as one vertical list (no sticky headers), which is what the linear section manager shows.
package com.tonicartos.superslim;

public final class LinearSLM {
    public static final int ID = 1;

    private LinearSLM() {
    }
}
