/*
 * Lays out adapter items as a vertical stack: header positions are expanded to a full measured
 * height, and every other item overlaps the next, which starts a computed gap lower. The scroll
 * anchor is shared state, made of an item position and a pixel offset into that item.
 * scrollVerticallyBy and scrollToPosition move it, clampAnchor bounds it, and fillLayout rebuilds
 * the visible views from it. Heights come from measuring one header and one ordinary item when no
 * children are attached. calculateLayoutSizes then picks the gap depending on whether all items
 * fit in the viewport. A drag offset set from outside spreads or lifts the stack on the next
 * layout.
 */
package com.peldavo.app.ui.main.contacts.documents;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.documents.viewholders.WalletGroupAdapter;

public class GalleryLayoutManager extends RecyclerView.LayoutManager {

    private final WalletGroupAdapter adapter;

    /**
     * Gap used for ordinary items when the stack does not fit; onLayoutCompleted recomputes it
     * from the width, replacing the constructor value.
     */
    private int baseItemSize;
    private int sidePadding;
    private int selectedItemHeight;
    private int normalItemHeight;
    /**
     * Vertical step each collapsed item takes in the stack; it is smaller than the item's view
     * height, so the views overlap.
     */
    private int itemGap;

    /**
     * Positive values spread items apart on layout, and negative values shift the whole stack
     * upward; see fillLayout.
     */
    private float dragOffset;

    private final int contentViewId;
    private final ItemLaidOutListener listener;

    /**
     * Set by calculateLayoutSizes; while true, the anchor stays at the top and no scrolling is
     * reported.
     */
    private boolean fitsOnScreen = true;
    /**
     * Positions that take selectedItemHeight, rebuilt from the adapter's header positions on each
     * onLayoutChildren.
     */
    private final SparseBooleanArray expandedPositions = new SparseBooleanArray();

    /**
     * First position drawn at the top, and how many pixels of its step have scrolled past.
     */
    private final AnchorInfo anchor = new AnchorInfo();
    private boolean scrollEnabled = true;

    /**
     * -1 means no fixed anchor, and setFixedAnchorPosition and clearFixedAnchor set or clear it.
     */
    private int fixedAnchorPosition = -1;
    /**
     * Reused by measureChildWithDecor to receive decoration insets, so each measurement needs no
     * new Rect.
     */
    private Rect decorRect = new Rect();

    public GalleryLayoutManager(WalletGroupAdapter adapter, int baseItemSize,int sidePadding, int contentViewId, ItemLaidOutListener listener) {
        this.adapter = adapter;
        this.baseItemSize = baseItemSize;
        this.contentViewId = contentViewId;
        this.listener = listener;
        this.sidePadding = sidePadding;
    }

    /**
     * Sums item steps before anchorPosition and adds anchorOffset. With no expanded items and
     * itemGap 40, (3, 10) gives 3*40+10 = 130. A position past the end returns the total of all
     * steps and ignores the offset.
     */
    private int computeOffset(int anchorPosition, int anchorOffset) {
        int scrollOffset = 0;
        for (int pos = 0; pos < getItemCount(); pos++) {
            if (pos < anchorPosition) {
                scrollOffset += getItemHeight(pos);
            } else if (pos == anchorPosition) {
                scrollOffset += anchorOffset;
                break;
            } else {
                break;
            }
        }
        return scrollOffset;
    }

    /**
     * Positions above the anchor count as outside and the anchor itself as inside. Otherwise the
     * position's top must lie less than one viewport height below the anchor's scroll offset.
     */
    private boolean isPositionWithinViewport(int position) {
        if (anchor.position > position) {
            return false;
        }
        if (anchor.position == position) {
            return true;
        }
        int anchorScrollOffset = computeOffset(anchor.position, anchor.offset);
        int targetScrollOffset = computeOffset(position, 0);
        return (targetScrollOffset - anchorScrollOffset) < getViewportHeight();
    }

    private int getViewportHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    /**
     * Space an item advances the stack, not its view height. The last collapsed item keeps at
     * least half a normal height so it stays readable at the bottom.
     */
    private int getItemHeight(int position) {
        if (expandedPositions.get(position)) {
            return selectedItemHeight;
        } else if (position == getItemCount() - 1) {
            return Math.max(itemGap, (int) (normalItemHeight * 0.5f));
        } else {
            return itemGap;
        }
    }

    private int computeContentHeight() {
        if (!fitsOnScreen) {
            // Matches the sum of getItemHeight over all positions when the content does not fit.
            // When it fits, this equals the viewport, so scrollVerticallyBy does not scroll.
            return selectedItemHeight * countSelected() +
                    itemGap * (countUnselected() - 1) + Math.max(itemGap, (int) (normalItemHeight * .5f));
        }
        return getViewportHeight();
    }

    /**
     * Maps adapter position to attached child, then detaches them all. fillLayout reattaches only
     * those it reuses, and recycleViews drops the rest.
     */
    private SparseArray<View> getChildrenByPosition() {
        SparseArray<View> adapterPositionToView = new SparseArray<>(getChildCount());
        if (getChildCount() != 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                adapterPositionToView.put(getPosition(child), child);
            }
            for (int i = 0; i < adapterPositionToView.size(); i++) {
                detachView(adapterPositionToView.valueAt(i));
            }
        }
        return adapterPositionToView;
    }

    private void fillLayout(RecyclerView.Recycler recycler) {
        SparseArray<View> childrenByPos = getChildrenByPosition();
        int viewportHeight = getViewportHeight();
        // Must run before clampAnchor, because it sets itemGap and fitsOnScreen, which the clamp
        // and the height lookups read.
        calculateLayoutSizes(viewportHeight);
        logDebug("Current anchor: " + anchor.toString());
        if (clampAnchor()) {
            logDebug("Fixed anchor: " + anchor.toString());
        }

        int parentWidthMeasure = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY);
        int parentHeightMeasure = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.AT_MOST);

        float dragScrollIncrement;
        float scrollOffset;
        // A downward drag grows each item's step by a quarter of the drag. An upward drag instead
        // lifts the whole stack by half of it.
        if (dragOffset > 0) {
            dragScrollIncrement = dragOffset / 4;
            scrollOffset = -anchor.offset;
        } else {
            dragScrollIncrement = 0;
            scrollOffset = -anchor.offset + (dragOffset < 0 ? dragOffset / 2 : 0);
        }

        int p = anchor.position;
        // Drawing the item above the anchor keeps its partly scrolled-off view visible; its step
        // is subtracted so it starts above the top edge.
        if (p > 0) { // start one item above the anchor
            p--;
            int itemHeight = getItemHeight(p);
            scrollOffset -= itemHeight;
        }

        for (; p < getItemCount(); p++) {
            boolean expanded = expandedPositions.get(p);

            int stretchSize = 0;
            int itemHeight = getItemHeight(p);

            if (!expanded) {
                // Collapsed items whose running offset is still within the first selected height
                // are pushed down, halving their distance from that line. With selectedItemHeight
                // 400, an offset of 0 gives a top of 200, an offset of 200 gives 300, and an
                // offset of 400 gets no push.
                if (scrollOffset < selectedItemHeight) {
                    stretchSize = selectedItemHeight - (int) ((scrollOffset + selectedItemHeight) / 2);
                }
            }

            // Clamped at zero so items scrolled above the top sit at the padding edge instead of
            // off screen.
            int viewTopInset = (int) Math.max(0, stretchSize + scrollOffset) + getPaddingTop();

            float dragIncrement;
            if (dragOffset < 0) {
                dragIncrement = dragScrollIncrement;
            } else {
                // Expanded items move a quarter as much on a downward drag, so headers separate
                // less than ordinary items.
                dragIncrement = expanded ? dragScrollIncrement / 4f : dragScrollIncrement;
            }

            scrollOffset += itemHeight + dragIncrement;

            View view = obtainView(recycler, childrenByPos, parentWidthMeasure, parentHeightMeasure, p);

            if (expanded) {
                // The header's content view is pushed down by part of the drag, and its height
                // below shrinks by the full drag increment, so it stays within the viewport.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.findViewById(contentViewId).getLayoutParams();
                layoutParams.topMargin = (int) (dragScrollIncrement / 4f);
            }

            int finalItemHeight = (int) (expanded ? getViewportHeight() - dragScrollIncrement : getDecoratedMeasuredHeight(view));
            layoutDecoratedWithMargins(view, 0, viewTopInset, getDecoratedMeasuredWidth(view), viewTopInset + finalItemHeight);

            if (listener != null) listener.onViewLaidOut(view);

            // stop once the viewport is filled (and the fixed anchor position, if set, is reached)
            boolean scrollLastItemToTop = scrollOffset - getPaddingTop() - getPaddingBottom() <= viewportHeight;
            // With a fixed anchor, layout continues at least until that position even after the
            // viewport is filled.
            if (fixedAnchorPosition >= 0) {
                if (p >= fixedAnchorPosition && !scrollLastItemToTop) {
                    break;
                }
            } else {
                if (!scrollLastItemToTop) {
                    break;
                }
            }
        }

        // Any children left in the map were not reused in this pass and go back to the recycler.
        recycleViews(recycler, childrenByPos);
    }

    /**
     * A reused child is reattached without being measured again and is taken out of the map so
     * recycleViews skips it. A new view is added and measured against the parent specs.
     */
    private View obtainView(RecyclerView.Recycler recycler, SparseArray<View> childrenByPos, int maxHorizontal, int maxVertical, int position) {
        View view = childrenByPos.get(position);
        if (view == null) {
            view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithDecor(view, maxHorizontal, maxVertical);
        } else {
            attachView(view);
            childrenByPos.remove(position);
        }
        return view;
    }

    /**
     * Adds a view only long enough to measure it, then recycles it. onLayoutChildren uses it to
     * learn the header and ordinary item heights.
     */
    private Point measureItem(RecyclerView.Recycler recycler, int position) {
        View view = recycler.getViewForPosition(position);
        addView(view);
        measureChildWithMargins(view, 0, 0);
        Point measure = new Point(getDecoratedMeasuredWidth(view), getDecoratedMeasuredHeight(view));
        removeAndRecycleView(view, recycler);
        return measure;
    }

    /**
     * Subtracts margins and decoration insets from both parent specs before measuring, so
     * decorations are counted in the child's size.
     */
    private void measureChildWithDecor(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        calculateItemDecorationsForChild(child, decorRect);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int widthSpec = getChildMeasureSpec(parentWidthMeasureSpec, lp.leftMargin + decorRect.left, lp.rightMargin + decorRect.right);
        int heightSpec = getChildMeasureSpec(parentHeightMeasureSpec, lp.topMargin + decorRect.top, lp.bottomMargin + decorRect.bottom);
        child.measure(widthSpec, heightSpec);
    }

    private void recycleViews(RecyclerView.Recycler recycler, SparseArray<View> views) {
        for (int i = 0; i < views.size(); i++) {
            View view = views.valueAt(i);
            recycler.recycleView(view);
        }
    }

    /**
     * Both inset arguments are subtracted from the parent size and the mode is kept. EXACTLY 1080
     * with insets 16 and 16 gives EXACTLY 1048. UNSPECIFIED specs, or zero insets, pass through
     * unchanged.
     */
    private int getChildMeasureSpec(int parentSize, int padding, int childDimension) {
        if (padding == 0 && childDimension == 0) return parentSize;
        int specMode = View.MeasureSpec.getMode(parentSize);
        if (specMode != View.MeasureSpec.AT_MOST && specMode != View.MeasureSpec.EXACTLY) {
            return parentSize;
        }
        int specSize = View.MeasureSpec.getSize(parentSize);
        return View.MeasureSpec.makeMeasureSpec(specSize - padding - childDimension, specMode);
    }


    /**
     * Adds up a rough stack height and stops at the first overflow. Middle collapsed items count
     * as baseItemSize here, because itemGap is not yet known.
     */
    private void calculateLayoutSizes(int freeSpace) {
        fitsOnScreen = true;
        int selected = 0;
        int unselected = 0;
        int height = 0;

        for (int pos = 0; pos < getItemCount(); pos++) {
            boolean isExpanded = expandedPositions.get(pos);
            if (isExpanded) {
                selected++;
            } else {
                unselected++;
            }

            if (isExpanded) {
                height += selectedItemHeight;
            } else if (pos == getItemCount() - 1) {
                height += normalItemHeight * 0.5f;
            } else {
                height += baseItemSize;
            }
            if (height > freeSpace) {
                fitsOnScreen = false;
                break;
            }
        }

        if (fitsOnScreen) {
            // With at most one collapsed item there is nothing to space evenly, so the gap is
            // simply 80% of a normal item.
            if (unselected <= 1) {
                itemGap = (int) (normalItemHeight * 0.8f);
            } else {
                // Splits the leftover space between collapsed items. With freeSpace 1000, one
                // header of 400, four collapsed items and a normal height of 200: remaining is
                // 600, the last item gets max(100, 150) = 150, and the gap is min(450/3, 160) =
                // 150.
                int remainingSpace = freeSpace - selectedItemHeight * selected;
                int normalHeightTop = (int) Math.max(normalItemHeight * .5f, remainingSpace / unselected);
                int contentHeight = freeSpace - normalHeightTop - selected * selectedItemHeight;
                itemGap = (int) Math.min(contentHeight / (unselected - 1), normalItemHeight * .8f);
            }
            // Everything fits, so the stack is pinned to the top.
            anchor.position = 0;
            anchor.offset = 0;
        } else {
            itemGap = baseItemSize;
        }
    }

    private int countUnselected() {
        int count = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (!expandedPositions.get(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns -1 when every item is expanded; onLayoutChildren then skips layout.
     */
    private int findFirstUnselected() {
        for (int i = 0; i < getItemCount(); i++) {
            if (!expandedPositions.get(i)) {
                return i;
            }
        }
        return -1;
    }

    private int countSelected() {
        int count = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (expandedPositions.get(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns -1 when no item is expanded; onLayoutChildren then skips layout.
     */
    private int findFirstSelected() {
        for (int i = 0; i < getItemCount(); i++) {
            if (expandedPositions.get(i)) {
                return i;
            }
        }
        return -1;
    }

    public void clearFixedAnchor() {
        fixedAnchorPosition = -1;
    }

    public void setFixedAnchorPosition(int position) {
        fixedAnchorPosition = position;
    }

    /**
     * Takes effect on the next layout pass, which reads dragOffset in fillLayout.
     */
    public void setDragOffset(float offset) {
        this.dragOffset = offset;
        requestLayout();
    }

    /**
     * Only changes what the scroll methods report. No layout is requested.
     */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /**
     * True while the anchor's scroll offset is short of the content height minus one viewport.
     */
    public boolean canScrollDown() {
        if (fitsOnScreen || !scrollEnabled) {
            return false;
        }
        int fullHeight = computeContentHeight();
        int viewPortHeight = getViewportHeight();
        int scrollOffset = computeOffset(anchor.position, anchor.offset);
        return scrollOffset < fullHeight - viewPortHeight;
    }

    public boolean canScrollUp() {
        if (fitsOnScreen || !scrollEnabled) {
            return false;
        }
        int scrollOffset = computeOffset(anchor.position, anchor.offset);
        return scrollOffset > 0;
    }

    /**
     * Keeps the anchor inside the scrollable range and returns true when it reset or limited it. A
     * negative offset moves the anchor up one position with offset 0.
     */
    private boolean clampAnchor() {
        if (fitsOnScreen) {
            anchor.position = 0;
            anchor.offset = 0;
            return true;
        }
        if (anchor.offset < 0) {
            anchor.position--;
            anchor.offset = 0;
        }
        if (anchor.position < 0) {
            anchor.position = 0;
            anchor.offset = 0;
        }

        int lastVisiblePosition = getItemCount() - 1;
        int lastVisibleOffset = 0;
        int remainingHeight = getViewportHeight();
        // Walks up from the last item until the steps fill a viewport, which gives the furthest
        // anchor. With viewport 500, a last step of 100 and gaps of 150: 500-100=400, 400-150=250,
        // 250-150=100, and the next 150 ≥ 100 gives offset 50 at the fourth position from the end.
        for (int pos = getItemCount() - 1; pos >= 0; pos--) {
            int itemHeight = getItemHeight(pos);
            lastVisiblePosition = pos;
            if (itemHeight >= remainingHeight) {
                lastVisibleOffset = itemHeight - remainingHeight;
                break;
            } else {
                remainingHeight -= itemHeight;
            }
        }
        logDebug(String.format("Max anchor: position = %d, offset = %d", lastVisiblePosition, lastVisibleOffset));

        if (anchor.position > lastVisiblePosition) {
            anchor.position = lastVisiblePosition;
            anchor.offset = lastVisibleOffset;
            return true;
        } else if (anchor.position == lastVisiblePosition) {
            anchor.offset = Math.min(anchor.offset, lastVisibleOffset);
            return true;
        }
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        updateSelectedPositions();
        // Heights are measured only when no children are attached. Without both a header and an
        // ordinary item, nothing is laid out.
        if (getChildCount() == 0) {
            int selectedPosition = findFirstSelected();
            int unselectedPosition = findFirstUnselected();
            if (selectedPosition < 0 || unselectedPosition < 0) return;
            selectedItemHeight = measureItem(recycler, selectedPosition).y;
            normalItemHeight = measureItem(recycler, unselectedPosition).y;
        }
        // Scrapping all views means getChildrenByPosition finds no children in this pass, so every
        // view comes from the recycler.
        detachAndScrapAttachedViews(recycler);
        fillLayout(recycler);
    }

    @Override
    public void scrollToPosition(int position) {
        // The current offset is kept when the anchor jumps to a new position.
        if (isPositionWithinViewport(position)) return;
        anchor.position = position;
        requestLayout();
    }

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int delta = 0;
        int fullHeight = computeContentHeight();
        int viewPortHeight = getViewportHeight();
        if (fullHeight < viewPortHeight || !scrollEnabled) {
            return 0;
        }
        // The scroll amount is clamped so the offset stays between 0 and the content height minus
        // the viewport.
        int scrollOffset = computeOffset(anchor.position, anchor.offset);
        if (dx > 0) { // scroll down
            int availableScroll = fullHeight - viewPortHeight;
            if (scrollOffset < availableScroll) {
                delta = Math.min(availableScroll - scrollOffset, dx);
            }
        } else { // scroll up
            if (scrollOffset > 0) {
                delta = -Math.min(scrollOffset, -dx);
            }
        }
        if (delta > 0) { // scroll down
            // Overflow carries into later positions. With gap 150, anchor (2, 100) plus 120
            // becomes (3, 70).
            anchor.offset += delta;
            while (anchor.offset > getItemHeight(anchor.position)) {
                anchor.offset -= getItemHeight(anchor.position++);
            }
        } else if (delta < 0) { // scroll up
            // Underflow borrows from earlier positions. Anchor (3, 70) minus 120 becomes (2, 100).
            anchor.offset += delta;
            while (anchor.offset < 0) {
                anchor.offset += getItemHeight(--anchor.position);
            }
        }

        fillLayout(recycler);
        return delta;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Views from the old adapter cannot be reused, so all of them are removed.
        removeAllViews();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        // Sets the gap used when the stack does not fit to 19.5% of the width inside the side
        // padding. A width of 1080 with sidePadding 40 gives 195.
        baseItemSize = (int) ((getWidth() - (sidePadding * 2)) * 0.195f);
    }

    private void logDebug(String message) {
    }

    /**
     * Only header positions are expanded; every other item is drawn collapsed.
     */
    private void updateSelectedPositions() {
        expandedPositions.clear();
        for (int i = 0; i < adapter.getItemCount(); i++) {

            if (adapter.isHeaderPosition(i)) {
                expandedPositions.put(i, true);
            }
        }
    }

    /**
     * Called after each view is positioned in fillLayout, including views that were reused.
     */
    public interface ItemLaidOutListener {
        void onViewLaidOut(View view);
    }

    /**
     * Offset counts pixels of the item's step (getItemHeight) that have scrolled above the top.
     */
    private class AnchorInfo {
        int position = 0;
        int offset;

        @Override
        public String toString() {
            return "AnchorInfo{" +
                    "position=" + position +
                    ", offset=" + offset +
                    ", itemHeight=" + getItemHeight(position) +
                    '}';
        }
    }
}
