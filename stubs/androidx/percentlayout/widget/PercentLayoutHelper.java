/*
 * Stand-in for androidx.percentlayout.widget.PercentLayoutHelper (androidx.percentlayout is not
 * served by any registry here). Holds a child's percentages, as the app reads and sets them, and
 * applies them to its layout params before the parent measures.
 */
package androidx.percentlayout.widget;

import android.util.AttributeSet;
import android.view.ViewGroup;

public class PercentLayoutHelper {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    /** A child's size as a fraction of its parent's (0.5f is half); a negative value is unset. */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;

        private int preservedWidth;
        private int preservedHeight;

        void fillLayoutParams(ViewGroup.LayoutParams params, int parentWidth, int parentHeight) {
            preservedWidth = params.width;
            preservedHeight = params.height;
            if (widthPercent >= 0 && parentWidth > 0) {
                params.width = Math.round(parentWidth * widthPercent);
            }
            if (heightPercent >= 0 && parentHeight > 0) {
                params.height = Math.round(parentHeight * heightPercent);
            }
        }

        void restoreLayoutParams(ViewGroup.LayoutParams params) {
            params.width = preservedWidth;
            params.height = preservedHeight;
        }
    }

    /** Reads app:layout_widthPercent / app:layout_heightPercent ("50%") where a layout sets them. */
    static PercentLayoutInfo getPercentLayoutInfo(AttributeSet attrs) {
        PercentLayoutInfo info = null;
        if (attrs != null) {
            float width = fraction(attrs.getAttributeValue(RES_AUTO, "layout_widthPercent"));
            float height = fraction(attrs.getAttributeValue(RES_AUTO, "layout_heightPercent"));
            if (width >= 0 || height >= 0) {
                info = new PercentLayoutInfo();
                info.widthPercent = width;
                info.heightPercent = height;
            }
        }
        return info;
    }

    private static float fraction(String value) {
        if (value == null || !value.trim().endsWith("%")) {
            return -1f;
        }
        try {
            return Float.parseFloat(value.trim().replace("%", "")) / 100f;
        } catch (NumberFormatException e) {
            return -1f;
        }
    }
}
