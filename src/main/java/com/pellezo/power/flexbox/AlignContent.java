package com.pellezo.power.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-retained int constants. The annotation marks int fields and parameters for lint checks
 * and is absent at runtime. Values run from 0 to 5.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AlignContent {

    /**
     * All lines are packed at the top of the flex container.
     */
    int FLEX_START = 0;

    /**
     * All lines are packed at the bottom of the flex container.
     */
    int FLEX_END = 1;

    /**
     * All lines are packed at the center of the flex container.
     */
    int CENTER = 2;

    /**
     * Lines are evenly distributed in the flex container.
     */
    int SPACE_BETWEEN = 3;

    /**
     * Lines are evenly distributed in the flex container, with half-size spaces on either end.
     */
    int SPACE_AROUND = 4;

    /**
     * Lines stretch to take up the remaining space.
     */
    int STRETCH = 5;
}
