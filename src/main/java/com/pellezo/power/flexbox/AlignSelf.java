package com.pellezo.power.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * AUTO is -1, which keeps it outside the 0 to 4 range. The other values match AlignItems exactly,
 * for example STRETCH is 4 in both.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AlignSelf {

    /**
     * An auto value means that "align items" value of the parent will be used.
     */
    int AUTO = -1;

    /**
     * The flexible item’s margin box is placed at the start of the flex container (plus any relevant margins)
     * along the container’s cross axis.
     */
    int FLEX_START = 0;

    /**
     * The flexible item’s margin box is placed at the end of the flex container (plus any relevant margins)
     * along the container’s cross axis.
     */
    int FLEX_END = 1;

    /**
     * The flexible item’s margin box is centered in the flex container along the container’s cross axis.
     */
    int CENTER = 2;

    /**
     * Floor the flexible item on a common baseline with other, similarly aligned items within their line.
     */
    int BASELINE = 3;

    /**
     * Stretch the flexible item to fill the flex container along the container’s cross axis.
     */
    int STRETCH = 4;
}
