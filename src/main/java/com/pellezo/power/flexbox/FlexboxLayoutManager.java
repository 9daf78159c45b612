/*
 * Lays out RecyclerView items in flex lines over a vertically scrolling list by working out every
 * item's frame up front and then attaching only the frames that meet the visible window.
 * onLayoutChildren clears the state and runs computeFrames, which measures each item once and
 * fills frames, lineHeights and contentHeight; it then clamps scrollOffset and calls fill.
 * Scrolling only moves scrollOffset and calls fill again over the same frames. The setters request
 * a layout only when a value changes, so the frames follow the settings of the last layout pass.
 * scrollToPosition reads those frames and does nothing before the first layout.
 */
package com.pellezo.power.flexbox;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A RecyclerView layout manager that places the items the way a flex container does, with the
 * values of FlexWrap, FlexDirection, JustifyContent and AlignItems. The main axis of the row
 * directions is horizontal: items are put side by side and, with WRAP or WRAP_REVERSE, go on to a
 * new line when the next item no longer fits the width. The list scrolls vertically. With a column
 * direction the main axis is the vertical, unbounded scroll axis, so every item takes a line of
 * its own and the justify value has no free space to share.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Start values: no wrapping, left-to-right rows, items packed at the line start and stretched
     * across the line.
     */
    private int flexWrap = FlexWrap.NOWRAP;
    private int flexDirection = FlexDirection.ROW;
    private int justifyContent = JustifyContent.FLEX_START;
    private int alignItems = AlignItems.STRETCH;

    /**
     * Frame of each item (decorations and margins included), in content coordinates.
     */
    private final ArrayList<Rect> frames = new ArrayList<>();
    /**
     * Height of the line each item is in, used to stretch items with AlignItems.STRETCH.
     */
    private final ArrayList<Integer> lineHeights = new ArrayList<>();
    /**
     * Total height of all lines plus the top and bottom padding, set by computeFrames and reported
     * as the scroll range.
     */
    private int contentHeight = 0;
    /**
     * Pixels scrolled from the content top. Each write clamps it to 0..maxScroll(), and
     * onLayoutChildren clamps it again because the content may have shrunk.
     */
    private int scrollOffset = 0;

    public FlexboxLayoutManager(Context context) {
    }

    /**
     * Each setter compares before assigning, so setting the same value causes no layout pass. A
     * new value only takes effect at the next onLayoutChildren.
     */
    public void setFlexWrap(@FlexWrap int flexWrap) {
        if (this.flexWrap != flexWrap) {
            this.flexWrap = flexWrap;
            requestLayout();
        }
    }

    public int getFlexWrap() {
        return flexWrap;
    }

    public void setFlexDirection(@FlexDirection int flexDirection) {
        if (this.flexDirection != flexDirection) {
            this.flexDirection = flexDirection;
            requestLayout();
        }
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    public void setJustifyContent(@JustifyContent int justifyContent) {
        if (this.justifyContent != justifyContent) {
            this.justifyContent = justifyContent;
            requestLayout();
        }
    }

    public int getJustifyContent() {
        return justifyContent;
    }

    public void setAlignItems(@AlignItems int alignItems) {
        if (this.alignItems != alignItems) {
            this.alignItems = alignItems;
            requestLayout();
        }
    }

    public int getAlignItems() {
        return alignItems;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // With WRAP_CONTENT in both directions and the default STRETCH, fill gives items their
        // cross size from the line.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // With auto-measure, the RecyclerView runs onLayoutChildren while measuring itself and
        // takes its size from the children laid out. maxScroll and fill treat the unbounded height
        // mode of that pass on their own terms.
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every attached view is scrapped and all frames are dropped, so each layout pass measures
        // the whole list again, at a cost that grows with the item count.
        detachAndScrapAttachedViews(recycler);
        frames.clear();
        lineHeights.clear();
        int itemCount = state.getItemCount();
        // With no items there is nothing to place, and the scroll position goes back to 0, so a
        // later non-empty layout starts at the top.
        if (itemCount == 0) {
            contentHeight = 0;
            scrollOffset = 0;
            return;
        }
        computeFrames(recycler, itemCount);
        // The new content may be shorter than the old, so the old offset is clamped: offset 900
        // with maxScroll 400 becomes 400.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
        fill(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no views attached, no layout has placed items yet, so no scrolling is reported.
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        // Clamps the new offset and reports only the part used. Offset 350, dy 100 and maxScroll
        // 400 give target 400 and a return of 50, which tells the RecyclerView that the edge was
        // reached.
        int target = Math.max(0, Math.min(scrollOffset + dy, maxScroll()));
        int consumed = target - scrollOffset;
        if (consumed != 0) {
            scrollOffset = target;
            // fill reattaches the views that meet the new window, and their places come from the
            // stored frames, so nothing is recomputed.
            detachAndScrapAttachedViews(recycler);
            fill(recycler);
        }
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Positions outside the frames of the last layout are ignored, and so is any call made
        // before the first layout.
        if (position >= 0 && position < frames.size()) {
            // Subtracting the top padding puts the item's frame at the padding edge once fill
            // offsets it by scrollOffset. Near the end, the clamp stops it at maxScroll instead.
            scrollOffset = Math.max(0, Math.min(frames.get(position).top - getPaddingTop(), maxScroll()));
            requestLayout();
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return visibleHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return contentHeight;
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int maxScroll() {
        // While the RecyclerView measures itself without a height limit every item is shown, so
        // there is nothing to scroll.
        if (getHeightMode() == View.MeasureSpec.UNSPECIFIED) {
            return 0;
        }
        // contentHeight holds both paddings, so this comes to contentHeight minus the full view
        // height. Content 1200 high in a view 800 high gives 400, and content shorter than the
        // view gives 0.
        return Math.max(0, contentHeight - getPaddingTop() - getPaddingBottom() - visibleHeight());
    }

    private boolean isRow() {
        // Only the row directions lay items side by side and share free width; each column item
        // gets a line of its own.
        return flexDirection == FlexDirection.ROW || flexDirection == FlexDirection.ROW_REVERSE;
    }

    /**
     * Measures every item and works out its frame: first the lines, then the place of each item
     * along the line (justify content) and across it (align items).
     */
    private void computeFrames(RecyclerView.Recycler recycler, int itemCount) {
        // Content width inside the padding: the wrap limit for rows and the base for free space
        // and for column cross alignment.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int[] widths = new int[itemCount];
        int[] heights = new int[itemCount];
        int[] baselines = new int[itemCount];
        // Each item is fetched, measured with its margins and decorations, and recycled at once,
        // and fill fetches it again later. One frame and one line-height slot are added per
        // position, so index i of both lists belongs to item i.
        for (int position = 0; position < itemCount; position++) {
            View view = recycler.getViewForPosition(position);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            widths[position] = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            heights[position] = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            int baseline = view.getBaseline();
            // A negative baseline means the view has none and is stored as -1. Otherwise the top
            // decoration and margin are added, so the baseline is counted from the frame top.
            baselines[position] = baseline < 0 ? -1 : baseline + getTopDecorationHeight(view) + lp.topMargin;
            recycler.recycleView(view);
            frames.add(new Rect());
            lineHeights.add(0);
        }

        // Split the items into lines; in a column direction each item is a line of its own.
        ArrayList<int[]> lines = new ArrayList<>();
        int start = 0;
        // A line always takes its first item, even one wider than the width, so the loop always
        // advances, and under NOWRAP every item joins one line. With WRAP, width 300 and widths
        // 120, 120, 120: 240 fits but 360 does not, giving lines [0,2) and [2,3).
        while (start < itemCount) {
            int end = start + 1;
            if (isRow()) {
                int used = widths[start];
                while (end < itemCount && (flexWrap == FlexWrap.NOWRAP || used + widths[end] <= width)) {
                    used += widths[end];
                    end++;
                }
            }
            lines.add(new int[]{start, end});
            start = end;
        }
        // WRAP_REVERSE reverses only the order of the lines, and the items inside a line keep
        // their order. COLUMN_REVERSE reverses the one-item lines, so the items run bottom to top.
        if (flexWrap == FlexWrap.WRAP_REVERSE && isRow()) {
            Collections.reverse(lines);
        }
        if (flexDirection == FlexDirection.COLUMN_REVERSE) {
            Collections.reverse(lines);
        }

        int top = getPaddingTop();
        for (int[] line : lines) {
            int count = line[1] - line[0];
            int lineHeight = 0;
            int maxAboveBaseline = 0;
            int maxBelowBaseline = 0;
            int used = 0;
            // The line height is the tallest item, and used sums the widths for justify.
            for (int i = line[0]; i < line[1]; i++) {
                lineHeight = Math.max(lineHeight, heights[i]);
                used += widths[i];
                if (alignItems == AlignItems.BASELINE && baselines[i] >= 0) {
                    maxAboveBaseline = Math.max(maxAboveBaseline, baselines[i]);
                    maxBelowBaseline = Math.max(maxBelowBaseline, heights[i] - baselines[i]);
                }
            }
            // Under BASELINE the line must also hold the deepest ascent and descent together.
            // Heights 40 and 20 with baselines 30 and 10 give 30 above and 10 below, so 40.
            if (alignItems == AlignItems.BASELINE) {
                lineHeight = Math.max(lineHeight, maxAboveBaseline + maxBelowBaseline);
            }

            // Space shared out along the main axis of a row.
            int free = isRow() ? width - used : 0;
            float offset = 0;
            float gap = 0;
            // free is negative when a NOWRAP line overflows, and FLEX_END and CENTER then push the
            // line past its start edge. The spacing modes add gaps only when free > 0. With width
            // 300 and three items 60 wide (free 120), SPACE_BETWEEN puts them at 0, 120 and 240,
            // SPACE_AROUND at 20, 120 and 220, and SPACE_EVENLY at 30, 120 and 210.
            switch (justifyContent) {
                case JustifyContent.FLEX_END:
                    offset = free;
                    break;
                case JustifyContent.CENTER:
                    offset = free / 2f;
                    break;
                case JustifyContent.SPACE_BETWEEN:
                    // A single item has nothing to be spaced from, so it stays at the line start.
                    if (free > 0 && count > 1) gap = free / (float) (count - 1);
                    break;
                case JustifyContent.SPACE_AROUND:
                    if (free > 0) {
                        gap = free / (float) count;
                        offset = gap / 2f;
                    }
                    break;
                case JustifyContent.SPACE_EVENLY:
                    if (free > 0) {
                        gap = free / (float) (count + 1);
                        offset = gap;
                    }
                    break;
                default:
                    break;
            }

            // x stays a float and each left is rounded on its own, so rounding errors do not add
            // up along the line.
            float x = offset;
            for (int i = line[0]; i < line[1]; i++) {
                int itemWidth = widths[i];
                int itemHeight = heights[i];
                int left;
                int itemTop;
                if (isRow()) {
                    left = Math.round(x);
                    x += itemWidth + gap;
                    switch (alignItems) {
                        case AlignItems.FLEX_END:
                            itemTop = lineHeight - itemHeight;
                            break;
                        case AlignItems.CENTER:
                            itemTop = (lineHeight - itemHeight) / 2;
                            break;
                        case AlignItems.BASELINE:
                            // Items without a baseline sit at the line top, and the others move
                            // down so that all baselines meet at maxAboveBaseline.
                            itemTop = baselines[i] >= 0 ? maxAboveBaseline - baselines[i] : 0;
                            break;
                        default:
                            itemTop = 0;
                            break;
                    }
                    // ROW_REVERSE mirrors the finished position within the width, so justify works
                    // from the right edge: an item 60 wide at 0 in width 300 lands at 240.
                    if (flexDirection == FlexDirection.ROW_REVERSE) {
                        left = width - left - itemWidth;
                    }
                } else {
                    // Each column line is one item of its own height, so the cross axis is
                    // horizontal. BASELINE and STRETCH fall to the start edge here, and fill
                    // widens STRETCH items later.
                    itemTop = 0;
                    switch (alignItems) {
                        case AlignItems.FLEX_END:
                            left = width - itemWidth;
                            break;
                        case AlignItems.CENTER:
                            left = (width - itemWidth) / 2;
                            break;
                        default:
                            left = 0;
                            break;
                    }
                }
                // Frames include the padding and are in content coordinates; fill subtracts
                // scrollOffset when it places views.
                frames.get(i).set(getPaddingLeft() + left, top + itemTop,
                        getPaddingLeft() + left + itemWidth, top + itemTop + itemHeight);
                // Every item of a line records the same height, which fill reads to stretch the
                // item.
                lineHeights.set(i, lineHeight);
            }
            top += lineHeight;
        }
        contentHeight = top + getPaddingBottom();
    }

    /**
     * Attaches the items whose frames meet the visible part of the list, or every item while the
     * list is measured without a height limit.
     */
    private void fill(RecyclerView.Recycler recycler) {
        // In an unbounded height pass every frame is attached, which matches maxScroll returning
        // 0.
        boolean all = getHeightMode() == View.MeasureSpec.UNSPECIFIED;
        int windowTop = scrollOffset;
        // The window spans the full view height from the offset, and frames carry the top padding
        // in the same coordinates. A frame that only touches a window edge counts as outside.
        int windowBottom = scrollOffset + getHeight();
        for (int position = 0; position < frames.size(); position++) {
            Rect frame = frames.get(position);
            if (!all && (frame.bottom <= windowTop || frame.top >= windowBottom)) {
                continue;
            }
            View view = recycler.getViewForPosition(position);
            addView(view);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Only STRETCH items whose cross size is WRAP_CONTENT are resized: the height in rows,
            // the width in columns.
            boolean stretch = (alignItems == AlignItems.STRETCH && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT && isRow())
                    || (alignItems == AlignItems.STRETCH && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT && !isRow());
            if (stretch) {
                Rect insets = new Rect();
                calculateItemDecorationsForChild(view, insets);
                if (isRow()) {
                    // The exact size is the line height, or in columns the content width, minus
                    // margins and decoration insets. It is floored at 0, so an oversized margin
                    // gives 0 instead of a negative spec.
                    int height = lineHeights.get(position) - lp.topMargin - lp.bottomMargin - insets.top - insets.bottom;
                    view.measure(View.MeasureSpec.makeMeasureSpec(frame.width() - lp.leftMargin - lp.rightMargin - insets.left - insets.right, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(Math.max(0, height), View.MeasureSpec.EXACTLY));
                    // A new Rect is used for placement, so the stored frame keeps the measured
                    // height for later fills.
                    frame = new Rect(frame.left, frame.top, frame.right, frame.top + lineHeights.get(position));
                } else {
                    int width = getWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin - insets.left - insets.right;
                    view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(frame.height() - lp.topMargin - lp.bottomMargin - insets.top - insets.bottom, View.MeasureSpec.EXACTLY));
                    // The placed frame spans the padded width, while the stored frame keeps the
                    // measured width.
                    frame = new Rect(getPaddingLeft(), frame.top, getWidth() - getPaddingRight(), frame.bottom);
                }
            } else {
                // The view came back from the recycler, so it is measured again by the same rule
                // that computeFrames used.
                measureChildWithMargins(view, 0, 0);
            }
            // Content to screen: scrollOffset is subtracted from the frame's top and bottom.
            layoutDecoratedWithMargins(view, frame.left, frame.top - scrollOffset, frame.right, frame.bottom - scrollOffset);
        }
    }
}
