package com.pellezo.power.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-retained int constants from 0 to 2. Only NOWRAP keeps every item on one line.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FlexWrap {

    /**
     * The flex container is single line.
     */
    int NOWRAP = 0;

    /**
     * The flex container is multi-line.
     */
    int WRAP = 1;

    /**
     * The flex container is multi-line.
     * <p>
     * Those flex lines are stacked so that the direction of the cross axis is opposite to that of WRAP.
     */
    int WRAP_REVERSE = 2;
}
