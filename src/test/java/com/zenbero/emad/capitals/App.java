/*
 * Test helpers that drive the activities through Robolectric the way a user would. A click makes
 * an activity send an intent, sent reads that intent after idling the main looper, and start
 * builds the next activity from it. Each screen in a test is therefore reached through the app's
 * own intent, extras and flags included. The row helpers expect the RecyclerView to be the first
 * child of the content frame, as both list activities set it with setContentView.
 */
package com.zenbero.emad.capitals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Drives the app as a person would: each screen is started from the intent the app sent.
 */
final class App {

    static ScrollingActivity launch() {
        // An empty intent is enough, since ScrollingActivity reads no extras.
        return start(ScrollingActivity.class, new Intent());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() carries the activity through creation to visible, so the RecyclerView has laid
        // out rows that tests can look up by position.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling the main looper runs work posted during creation before the test looks at the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The intent the activity sent last, after a click. */
    static Intent sent(Activity activity) {
        // Click handlers may post work, so the looper runs first; getNextStartedActivity also
        // consumes the intent, so a second call returns the next one or null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static RecyclerView recyclerView(Activity list) {
        // The content frame's first child is the RecyclerView that both list activities pass to
        // setContentView.
        return (RecyclerView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
    }

    static View row(Activity list, int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, which here
        // ends in a NullPointerException.
        return recyclerView(list).findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(Activity list) {
        return recyclerView(list).getAdapter().getItemCount();
    }

    static ScrollingDetailsActivity tap(Activity list, int position) {
        row(list, position).performClick();
        // The details screen is built from the intent the row click sent, so it sees exactly the
        // extras the adapter put there.
        return start(ScrollingDetailsActivity.class, sent(list));
    }

    /** Picks an item of the first row's popup menu; returns what it sent. */
    static Intent rowMenu(Activity list, int itemId) {
        // Always the first row's menuDots button, so the latest popup is the one it opened.
        row(list, 0).findViewById(R.id.menuDots).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the item found by id, not through a click on a
        // shown popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        return sent(list);
    }

    static FavScrollingActivity openFavourites() {
        ScrollingActivity launcher = launch();
        Toolbar bar = launcher.findViewById(androidx.appcompat.R.id.action_bar);
        // The favourites item is found at position 0, since it is added without an id.
        bar.getMenu().performIdentifierAction(bar.getMenu().getItem(0).getItemId(), 0);
        return start(FavScrollingActivity.class, sent(launcher));
    }
}
