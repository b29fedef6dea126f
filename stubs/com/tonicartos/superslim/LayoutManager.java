// Stand-in for superslim (com.tonicartos:superslim, not served here): only the members the app calls. Sections
// are laid out as one vertical list (no sticky headers), which is what the linear section manager shows.
package com.tonicartos.superslim;

import android.content.Context;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return LayoutParams.from(lp);
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        /**
         * These two values are only stored and read back here, and the layout never uses them,
         * whereas superslim lays out each section from them.
         */
        private int slm = LinearSLM.ID;
        private int firstPosition = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams other) {
            super(other);
        }

        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other == null) {
                return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (other instanceof LayoutParams) {
                return (LayoutParams) other;
            }
            return new LayoutParams(other);
        }

        public void setSlm(int id) {
            slm = id;
        }

        public int getSlm() {
            return slm;
        }

        public void setFirstPosition(int position) {
            firstPosition = position;
        }

        public int getFirstPosition() {
            return firstPosition;
        }
    }
}
