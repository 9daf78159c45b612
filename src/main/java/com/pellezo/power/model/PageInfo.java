/*
 * Maps a paging object from JSON through Gson: two flags saying whether more pages exist and two
 * cursor strings, with "0" used as the cursor whenever none is present.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

public class PageInfo {
    @SerializedName("hasNextPage")
    boolean hasNextPage = false;
    @SerializedName("hasPreviousPage")
    boolean hasPreviousPage = false;
    /**
     * The "0" defaults apply when the JSON has no cursor keys; the getters also return "0" if a
     * cursor later becomes null.
     */
    @SerializedName("startCursor")
    String startCursor = "0";
    @SerializedName("endCursor")
    String endCursor = "0";

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public boolean isHasPreviousPage() {
        return hasPreviousPage;
    }

    public void setHasPreviousPage(boolean hasPreviousPage) {
        this.hasPreviousPage = hasPreviousPage;
    }

    /**
     * Returns "0" instead of null, so callers can always send a cursor string.
     */
    public String getStartCursor() {
        if (startCursor != null) {
            return startCursor;
        }
        return "0";
    }

    public void setStartCursor(String startCursor) {
        this.startCursor = startCursor;
    }

    public String getEndCursor() {
        if (endCursor != null) {
            return endCursor;
        }
        return "0";
    }

    public void setEndCursor(String endCursor) {
        this.endCursor = endCursor;
    }
}
