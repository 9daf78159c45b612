package com.pellezo.power.activities;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Small helpers shared by the account part's screen tests. */
final class AccountTests {

    private AccountTests() {
    }

    /** The text of view id in row position of the list. */
    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) Screens.row(list, position).findViewById(id)).getText().toString();
    }

    /** Picks a drawer entry by its title, as a tap on it does. */
    static void pickDrawerItem(android.app.Activity activity, String title) {
        com.google.android.material.navigation.NavigationView navigation = activity.findViewById(com.pellezo.power.R.id.nv);
        android.view.Menu menu = navigation.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                ((androidx.appcompat.view.menu.MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + title);
    }
}
