/*
 * Asks the implementer to show the history for a transaction id.
 */
package com.pellezo.power.interfaces;

public interface NewUiOrderHistoryInterface {
    public void show_txn_history(String txn_id);
}
