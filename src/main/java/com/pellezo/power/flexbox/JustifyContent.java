package com.pellezo.power.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Values 0 to 4 share names and numbers with AlignContent, but 5 means SPACE_EVENLY here and
 * STRETCH there.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface JustifyContent {

    /**
     * The items are packed flex-start.
     */
    int FLEX_START = 0;

    /**
     * The items are packed flex-end.
     */
    int FLEX_END = 1;

    /**
     * The items are packed center.
     */
    int CENTER = 2;

    /**
     * The items are evenly distributed in the line.
     * The first item is on the start line, the last item on the end line.
     */
    int SPACE_BETWEEN = 3;

    /**
     * The items are evenly distributed in the line.
     * Item are considered as centered in the middle of each block.
     */
    int SPACE_AROUND = 4;

    /**
     * The items are evenly distributed in the line,
     * with equal space before, between and after them.
     */
    int SPACE_EVENLY = 5;
}
