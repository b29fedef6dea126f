/*
 * Shows a fixed set of prebuilt views as list items, one per stored view type. views holds each
 * view by type and viewVisible holds its visibility. Items are the types that are both visible and
 * present, in ascending type order. Each reported type is shifted by typeOffset so that
 * onCreateViewHolder can map it back.
 */
package ui.adapters;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FixedViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SparseArray<View> views = new SparseArray<>();

    private SparseBooleanArray viewVisible = new SparseBooleanArray();

    /**
     * Added to every type given out and subtracted in onCreateViewHolder, which keeps these types
     * apart from another adapter's, as MergedRecyclerAdapter demands.
     */
    private final int typeOffset;

    public FixedViewAdapter(int typeOffset) {
        this.typeOffset = typeOffset;
    }

    /**
     * Adding under an existing type replaces its view and makes it visible again.
     */
    public void addView(View view, int viewType) {
        views.put(viewType, view);
        viewVisible.put(viewType, true);
        notifyDataSetChanged();
    }

    /**
     * Expects a stored type; check with hasView first.
     */
    public View getView(int viewType) {
        return views.valueAt(views.indexOfKey(viewType));
    }

    public boolean hasView(int viewType) {
        return views.indexOfKey(viewType) >= 0;
    }

    /**
     * A flag for a type with no view counts for nothing until addView, which resets the flag to
     * true.
     */
    public void setViewVisible(int viewType, boolean visible) {
        viewVisible.put(viewType, visible);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        for (int i = 0; i < viewVisible.size(); i++) {
            if (viewVisible.valueAt(i) && views.indexOfKey(viewVisible.keyAt(i)) >= 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position >= getItemCount()) {
            throw new RuntimeException();
        }
        // Walks types in ascending key order. For example, with types 0, 1 and 2, type 1 hidden
        // and typeOffset 100, position 0 gives 100 and position 1 gives 102.
        for (int i = 0, currentPos = 0; i < viewVisible.size(); i++) {
            if (viewVisible.valueAt(i) && views.indexOfKey(viewVisible.keyAt(i)) >= 0) {
                if (position == currentPos) {
                    return typeOffset + viewVisible.keyAt(i);
                } else {
                    currentPos++;
                }
            }
        }
        return -1;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType < typeOffset) {
            throw new RuntimeException();
        }
        View view = views.get(viewType - typeOffset);
            /*
        The view is getting assigned to ViewHolder, so we need to detach it from the previous
        parent first
         */
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new FixedViewHolder(view);
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {


        FixedViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each type has one view instance, so the holder is kept out of the recycled pool.
            this.setIsRecyclable(false);
        }
    }
}
