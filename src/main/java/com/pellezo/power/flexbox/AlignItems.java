package com.pellezo.power.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-retained int constants numbered 0 to 4. AlignSelf uses the same numbers for the same
 * meanings.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AlignItems {

    /**
     * Items are placed at the start of the cross axis.
     */
    int FLEX_START = 0;

    /**
     * Items are placed at the end of the cross axis.
     */
    int FLEX_END = 1;

    /**
     * Item are placed at the center of the cross axis.
     */
    int CENTER = 2;

    /**
     * Items are aligned such as their baselines align.
     */
    int BASELINE = 3;

    /**
     * Stretch to fill the container.
     */
    int STRETCH = 4;
}
