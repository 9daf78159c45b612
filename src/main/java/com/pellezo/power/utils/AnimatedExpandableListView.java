package com.pellezo.power.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * An ExpandableListView whose groups can open and close with their children sliding in and out.
 * While a group animates, its adapter shows its children from the first visible one onwards as one
 * row that grows or shrinks; when the animation ends the real rows return. The adapter must
 * extend AnimatedExpandableListAdapter and give its children through getRealChildView and
 * getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final int ANIMATION_DURATION = 300;

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AnimatedExpandableListAdapter) {
            this.adapter = (AnimatedExpandableListAdapter) adapter;
            this.adapter.listView = this;
        } else {
            this.adapter = null;
        }
    }

    /**
     * Opens the group with its children sliding in. Without an animated adapter, or while the list
     * has no size yet, the group opens at once.
     */
    public boolean expandGroupWithAnimation(int groupPosition) {
        if (adapter == null || getHeight() == 0 || isGroupExpanded(groupPosition)) {
            return expandGroup(groupPosition);
        }
        adapter.startAnimation(groupPosition, 0, true);
        return expandGroup(groupPosition);
    }

    /**
     * Closes the group with its children sliding out; the group is collapsed when the animation
     * ends. A group whose header is not on screen closes at once.
     */
    public boolean collapseGroupWithAnimation(int groupPosition) {
        int groupFlatPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition));
        int headerIndex = groupFlatPosition - getFirstVisiblePosition();
        if (adapter == null || !isGroupExpanded(groupPosition) || headerIndex < 0 || headerIndex >= getChildCount()) {
            return collapseGroup(groupPosition);
        }
        // Children above the first visible row stay as they are; the rest slide out.
        long firstVisible = getExpandableListPosition(getFirstVisiblePosition());
        int firstChild = 0;
        if (getPackedPositionType(firstVisible) == PACKED_POSITION_TYPE_CHILD
                && getPackedPositionGroup(firstVisible) == groupPosition) {
            firstChild = getPackedPositionChild(firstVisible);
        }
        adapter.startAnimation(groupPosition, firstChild, false);
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * The adapter for AnimatedExpandableListView. Subclasses give their child rows through
     * getRealChildView and getRealChildrenCount; getChildView and getChildrenCount are answered
     * here so that an animating group shows its sliding row.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private static final int SLIDING_ROW_TYPE = 0;

        private final SparseArray<GroupAnimation> animations = new SparseArray<>();
        private AnimatedExpandableListView listView;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * The view type of a real child row, 0 by default. Types run from 0 to
         * getRealChildTypeCount() - 1.
         */
        public int getRealChildType(int groupPosition, int childPosition) {
            return 0;
        }

        public int getRealChildTypeCount() {
            return 1;
        }

        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            GroupAnimation animation = animations.get(groupPosition);
            if (animation != null && childPosition >= animation.firstChild) {
                return SLIDING_ROW_TYPE;
            }
            return getRealChildType(groupPosition, childPosition) + 1;
        }

        @Override
        public final int getChildTypeCount() {
            return getRealChildTypeCount() + 1;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            GroupAnimation animation = animations.get(groupPosition);
            if (animation != null) {
                return animation.firstChild + 1;
            }
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            final GroupAnimation animation = animations.get(groupPosition);
            if (animation == null || childPosition < animation.firstChild) {
                return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            }
            SlidingRow row = convertView instanceof SlidingRow ? (SlidingRow) convertView : new SlidingRow(parent.getContext());
            if (animation.row != null) {
                // The row is already sliding; this call only redraws it.
                row.copyFrom(animation.row);
                animation.row = row;
                return row;
            }
            animation.row = row;

            // The real rows are measured at the list's width and stacked, up to the height of the
            // list: rows further down would not be seen while sliding.
            int width = parent.getWidth();
            int listHeight = parent.getHeight();
            int totalHeight = 0;
            int realCount = getRealChildrenCount(groupPosition);
            List<View> views = new ArrayList<>();
            for (int i = animation.firstChild; i < realCount && totalHeight < listHeight; i++) {
                View child = getRealChildView(groupPosition, i, i == realCount - 1, null, parent);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                int heightSpec = params != null && params.height > 0
                        ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
                views.add(child);
                totalHeight += child.getMeasuredHeight();
            }
            row.setRows(views);

            int from = animation.expanding ? 0 : totalHeight;
            int to = animation.expanding ? totalHeight : 0;
            row.setRowHeight(from);
            ValueAnimator animator = ValueAnimator.ofInt(from, to);
            animator.setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    animation.row.setRowHeight((int) valueAnimator.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    animations.remove(groupPosition);
                    if (!animation.expanding) {
                        listView.collapseGroup(groupPosition);
                    }
                    notifyDataSetChanged();
                }
            });
            animator.start();
            return row;
        }

        private void startAnimation(int groupPosition, int firstChild, boolean expanding) {
            GroupAnimation animation = new GroupAnimation();
            animation.firstChild = firstChild;
            animation.expanding = expanding;
            animations.put(groupPosition, animation);
        }
    }

    private static class GroupAnimation {
        int firstChild;
        boolean expanding;
        SlidingRow row;
    }

    /**
     * The row that stands for the sliding children: it draws them one under another and shows as
     * much of them as its height allows.
     */
    private static class SlidingRow extends View {

        private List<View> rows = new ArrayList<>();
        private int rowHeight;

        SlidingRow(Context context) {
            super(context);
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        void setRows(List<View> rows) {
            this.rows = rows;
        }

        void copyFrom(SlidingRow other) {
            this.rows = other.rows;
            this.rowHeight = other.rowHeight;
            getLayoutParams().height = rowHeight;
        }

        void setRowHeight(int height) {
            rowHeight = height;
            getLayoutParams().height = height;
            requestLayout();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int saveCount = canvas.save();
            canvas.clipRect(0, 0, getWidth(), getHeight());
            for (View row : rows) {
                row.draw(canvas);
                canvas.translate(0, row.getHeight());
            }
            canvas.restoreToCount(saveCount);
        }
    }
}
