/*
 * An adapter view that makes every adapter item a child at once, lays the children edge to edge
 * and moves them by an offset instead of scrolling its canvas. onLayout rebuilds the children when
 * the data changed, measures them, works out maxX and clamps currentX; positionChildren then
 * places them shifted left by currentX. Drags go through scrollToX, and flings through the
 * Scroller, which computeScroll drains frame by frame into scrollToX. Child index always equals
 * adapter position, and tap, long press and setSelection rely on that.
 */
package com.solrizo.homeapp.refridgerator.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * The adapter's views in one row that scrolls sideways under a drag or fling. A tap on a view
 * calls the OnItemSelectedListener with its position, a long press the OnItemLongClickListener,
 * and every scroll the OnHListScrollListener with the farthest and the current scroll.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private OnHListScrollListener scrollListener;
    /**
     * currentX is how far the row is scrolled left and stays within 0..maxX; maxX is the total
     * child width beyond the view's own width, and 0 when everything fits.
     */
    private int currentX, maxX;
    /**
     * Position that the next onLayout scrolls to; INVALID_POSITION when there is none.
     */
    private int pendingSelection = INVALID_POSITION;
    /**
     * Set by a new adapter or a data change, and tells onLayout to drop and recreate all children.
     */
    private boolean dataChanged;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    /**
     * Any change or invalidation of the adapter's data forces a full rebuild on the next layout;
     * single items are never updated on their own.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling, and returning true makes dispatchTouchEvent
                // report the down as handled, so the rest of the gesture keeps arriving here.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the last move from the old point to the new one and is positive
                // when the finger moves left. Example: currentX 100 and a 20 px move left give
                // distanceX 20 and scrollToX(120).
                scrollToX(currentX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling has negative velocityX and must
                // raise currentX; the fling is bounded to 0..maxX, and postInvalidate starts the
                // computeScroll loop.
                scroller.fling(currentX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                postInvalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children's left and right already include the scroll offset, so the tap's x
                // needs no correction, and getChildAt(position) is the tapped view because
                // children sit in adapter order.
                int position = positionAt(e.getX());
                if (position != INVALID_POSITION && getOnItemSelectedListener() != null) {
                    getOnItemSelectedListener().onItemSelected(HorizontalListView.this,
                            getChildAt(position), position, adapter.getItemId(position));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int position = positionAt(e.getX());
                if (position != INVALID_POSITION && getOnItemLongClickListener() != null) {
                    getOnItemLongClickListener().onItemLongClick(HorizontalListView.this,
                            getChildAt(position), position, adapter.getItemId(position));
                }
            }
        });
    }

    public void setOnHListScroll(OnHListScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer trigger rebuilds
        // here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter starts at the left edge with no fling carrying on.
        scroller.forceFinished(true);
        currentX = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // No selection state is kept, so there is never a selected view; setSelection only
        // scrolls.
        return null;
    }

    /**
     * Brings the view at position to the left edge, as far as the row can scroll.
     */
    @Override
    public void setSelection(int position) {
        // Stored and applied in onLayout, because the child widths that give its offset are known
        // only after measuring there.
        pendingSelection = position;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // Every item becomes a child in one go with no view recycling; convertView is always
            // null.
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Items without layout params get wrap-content width and the full height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // preventRequestLayout is true, so adding children here does not ask for another
                // layout from inside this one.
                addViewInLayout(child, -1, params, true);
            }
            dataChanged = false;
        }

        // Children are measured to exactly this view's height. A child with a positive fixed width
        // gets that width; any other width, wrap or match, is measured unbounded, so match_parent
        // does not stretch to the row.
        int heightSpec = MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY);
        int totalWidth = 0;
        int selectionX = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getLayoutParams().width;
            child.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
            // selectionX is the sum of the widths before the pending child. Example: widths 120,
            // 120 and 150 with pending position 2 give selectionX 240.
            if (i == pendingSelection) {
                selectionX = totalWidth;
            }
            totalWidth += child.getMeasuredWidth();
        }
        // Example: children totalling 1080 px in a 720 px view give maxX 360; when they fit, maxX
        // is 0 and no scrolling happens.
        maxX = Math.max(0, totalWidth - (right - left));
        if (pendingSelection != INVALID_POSITION) {
            currentX = selectionX;
            pendingSelection = INVALID_POSITION;
        }
        // Clamping keeps the offset valid after items were removed or when a selection lies past
        // the end. Example: selectionX 500 with maxX 360 becomes 360, so the last child ends at
        // the right edge.
        currentX = Math.min(currentX, maxX);
        positionChildren();
        if (scrollListener != null) {
            // The listener hears every layout as well as every scroll, so it learns the scroll
            // range before the first drag.
            scrollListener.onListScrolled(this, maxX, currentX);
        }
    }

    private void positionChildren() {
        // Children are shifted left by currentX so that the one at the scroll offset starts at x
        // 0; children fully off screen are still laid out.
        int x = -currentX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private void scrollToX(int x) {
        // Clamped to 0..maxX; when the value is unchanged, no relayout, redraw or listener call
        // happens, so dragging past an edge does nothing.
        int newX = Math.max(0, Math.min(x, maxX));
        if (newX != currentX) {
            currentX = newX;
            positionChildren();
            invalidate();
            if (scrollListener != null) {
                scrollListener.onListScrolled(this, maxX, currentX);
            }
        }
    }

    private int positionAt(float x) {
        // A linear search over all children; x is in this view's coordinates, the same as the
        // children's left and right.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public void computeScroll() {
        // While the Scroller is still moving, each frame applies its current x and asks for
        // another frame; once computeScrollOffset returns false the loop stops.
        if (scroller.computeScrollOffset()) {
            scrollToX(scroller.getCurrX());
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The children get the event first, then the gesture detector always sees it too, so a
        // touch on a child still drives scrolling and taps; the event counts as handled if either
        // side took it.
        boolean handled = super.dispatchTouchEvent(event);
        return gestureDetector.onTouchEvent(event) || handled;
    }
}
