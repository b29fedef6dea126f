/*
 * Presents several child adapters as one list, in the order they were added. A global position
 * becomes a child and a local position by summing child item counts, and each call is forwarded to
 * that child. View types pass through unchanged, and viewTypeOwners records which child reported
 * each type so that onCreateViewHolder reaches the right one. An observer on each child shifts
 * that child's change events by the counts of the children before it.
 */
package ui.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class MergedRecyclerAdapter extends RecyclerView.Adapter {

    private final List<RecyclerView.Adapter> adapters = new ArrayList<>();

    /**
     * Filled lazily by getItemViewType; a type reported by two different children makes that call
     * throw.
     */
    private final SparseArray<RecyclerView.Adapter> viewTypeOwners = new SparseArray<>();

    public void addAdapter(RecyclerView.Adapter adapter) {
        adapters.add(adapter);
        adapter.registerAdapterDataObserver(new ChildAdapterObserver(adapter));
    }

    /**
     * For children of 3 and 5 items, position 4 is not below the first bound 3 but is below 8, so
     * it maps to the second child at local position 1. Position 8 or more throws
     * IndexOutOfBoundsException.
     */
    private AdapterPosition resolveItem(int position) {

        int offSet = 0;
        for (RecyclerView.Adapter adapter : adapters) {
            int nextOffSet = offSet + adapter.getItemCount();
            if (position < nextOffSet) {
                return new AdapterPosition(adapter,position-offSet);
            } else {
                offSet = nextOffSet;
            }
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        AdapterPosition pair = resolveItem(position);
        return pair.getAdapter().getItemId(pair.getLocalPosition());
    }

    @Override
    public int getItemViewType(int position) {
        AdapterPosition pair = resolveItem(position);
        int viewType = pair.getAdapter().getItemViewType(pair.getLocalPosition());
        RecyclerView.Adapter owner = viewTypeOwners.get(viewType);
        if (owner != null && owner != pair.getAdapter()) {
            throw new RuntimeException("Merged adapters are not allowed to use the " +
                    "same viewType: " + viewType);
        }
        viewTypeOwners.put(viewType, pair.getAdapter());
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdapterPosition pair = resolveItem(position);
        pair.getAdapter().onBindViewHolder(holder, pair.getLocalPosition());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Relies on getItemViewType having recorded this type's owner first, which RecyclerView
        // does before creating a holder for a position.
        return viewTypeOwners.get(viewType).onCreateViewHolder(parent, viewType);
    }

    private static class AdapterPosition {

        final RecyclerView.Adapter adapter;

        final int localPosition;

        public AdapterPosition(RecyclerView.Adapter adapter, int localPosition) {
            this.adapter = adapter;
            this.localPosition = localPosition;
        }

        public RecyclerView.Adapter getAdapter() {
            return adapter;
        }

        public int getLocalPosition() {
            return localPosition;
        }
    }


    private class ChildAdapterObserver extends RecyclerView.AdapterDataObserver {


        private final RecyclerView.Adapter adapter;

        public ChildAdapterObserver(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        /**
         * A child's full refresh refreshes the whole merged list, since no range is given.
         */
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // The offset is computed from current child counts when the event arrives; for
            // example, a second child behind a 3-item first child reports its position 0 as 3.
            int offSet = MergedRecyclerAdapter.this.adapterOffset(MergedRecyclerAdapter.this, adapter);
            MergedRecyclerAdapter.this.notifyItemRangeChanged(
                    positionStart + offSet, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            int offSet = MergedRecyclerAdapter.this.adapterOffset(MergedRecyclerAdapter.this, adapter);
            MergedRecyclerAdapter.this.notifyItemRangeInserted(
                    positionStart + offSet, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            int offSet = MergedRecyclerAdapter.this.adapterOffset(MergedRecyclerAdapter.this, adapter);
            MergedRecyclerAdapter.this.notifyItemRangeRemoved(
                    positionStart + offSet, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Moves are not translated; the whole merged list is refreshed instead.
            this.onChanged();
        }
    }

    private int countItemsBefore(int adapterIndex) {
        int count = 0;
        for (int i = 0; i < adapterIndex; i++) {
            count += adapters.get(i).getItemCount();
        }
        return count;
    }

    /**
     * An adapter not in the list gives index -1, so the loop adds nothing and the offset is 0.
     */
    private int offsetOf(RecyclerView.Adapter adapter) {
        int index = adapters.indexOf(adapter);
        return countItemsBefore(index);
    }

    /**
     * Static bridge that ChildAdapterObserver uses to reach offsetOf.
     */
    static int adapterOffset(MergedRecyclerAdapter adapter, RecyclerView.Adapter a) {
        return adapter.offsetOf(a);
    }
}
