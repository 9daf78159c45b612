package com.pellezo.power.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Values 0 and 1 are row directions and values 2 and 3 are column directions. A value of 2 or more
 * means a vertical main axis.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FlexDirection {

    /**
     * The flex container’s main axis has the same orientation
     * as the inline axis of the current writing mode and text flows from left to right.
     */
    int ROW = 0;
    /**
     * The flex container’s main axis has the same orientation
     * as the inline axis of the current writing mode and text flows from right to left.
     */
    int ROW_REVERSE = 1;

    /**
     * The flex container’s main axis has the same orientation as the block axis of the current writing mode.
     */
    int COLUMN = 2;
    /**
     * The flex container’s main axis has the same orientation as the block axis of the current writing mode,
     * but in the opposite direction.
     */
    int COLUMN_REVERSE = 3;
}
