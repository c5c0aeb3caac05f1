/*
 * Tests of the favourites flow, from the heart button on a details screen through the stored table
 * to the favourites list and back. Each test reaches its screens through App, so the data moves in
 * the intents the activities send. The tests count rows from zero, so they rely on an empty
 * favourites table at the start of each one.
 */
package com.zenbero.emad.capitals;

import static com.zenbero.emad.capitals.App.launch;
import static com.zenbero.emad.capitals.App.openFavourites;
import static com.zenbero.emad.capitals.App.row;
import static com.zenbero.emad.capitals.App.rowMenu;
import static com.zenbero.emad.capitals.App.sent;
import static com.zenbero.emad.capitals.App.start;
import static com.zenbero.emad.capitals.App.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /** Adds the launcher's row to the favourites with the heart on its details. */
    private static void add(int position) {
        // The heart is the fabfav button on the details screen reached from a fresh launcher.
        tap(launch(), position).findViewById(R.id.fabfav).performClick();
    }

    /** Adds the launcher's row, then taps it in the favourites; returns the intent the tap sent. */
    private static Intent tapAddedFavourite(int position) {
        add(position);
        // Row 0 is the entry just added, as it is the only one stored.
        FavScrollingActivity list = openFavourites();
        row(list, 0).performClick();
        return sent(list);
    }

    private static String title(FavScrollingActivity list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.nameTxt)).getText().toString();
    }

    @Test
    public void heartAddsOnceThenSaysItIsThere() {
        ScrollingDetailsActivity details = tap(launch(), 0);
        // The first click stores the entry. A second insert of the same key breaks the primary
        // key, and addImageFav returns false, so a different toast is expected.
        details.findViewById(R.id.fabfav).performClick();
        assertEquals("تمت الاضافة للمفضلة", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.fabfav).performClick();
        assertEquals("موجودة مسبقا في المفضلة", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesListsWhatWasAddedInThatOrder() {
        // Added as row 2 and then row 0, and queryAll orders by rowid, so favourites row 0 holds
        // launcher row 2's title and row 1 holds launcher row 0's.
        add(2);
        add(0);
        FavScrollingActivity list = openFavourites();
        assertEquals(2, App.rows(list));
        assertEquals("بغداد", title(list, 0));
        assertEquals("القاهرة", title(list, 1));
    }

    @Test
    public void favouriteOpensItsDetailsByKey() {
        // LauncherTest pairs launcher row i with img/(i+1).jpg, and the key is the picture name
        // without .jpg, so row 3 is keyed "4" and its page is html/4.html.
        Intent intent = tapAddedFavourite(3);
        // getIntExtra's default 0 would show if the favourites adapter did not put flag 1 in the
        // intent.
        assertEquals(1, intent.getIntExtra("flag", 0));
        ScrollingDetailsActivity details = start(ScrollingDetailsActivity.class, intent);
        assertEquals("دمشق", ((TextView) details.findViewById(R.id.titleDetails)).getText().toString());
        assertEquals("file:///android_asset/html/4.html", shadowOf((WebView) details.findViewById(R.id.wview)).getLastLoadedUrl());
    }

    @Test
    public void heartOnAFavouriteDeletesItAndReturnsToTheList() {
        add(0);
        add(1);
        // Favourites row 0 is launcher row 0's entry; on this details screen the heart deletes the
        // entry.
        ScrollingDetailsActivity details = tap(openFavourites(), 0);
        details.findViewById(R.id.fabfav).performClick();
        // After the delete the details screen finishes and sends a CLEAR_TOP intent to the
        // favourites, so a fresh list is read in onCreate.
        assertTrue(details.isFinishing());
        Intent back = sent(details);
        assertEquals(FavScrollingActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // One row remains, launcher row 1's entry.
        FavScrollingActivity list = start(FavScrollingActivity.class, back);
        assertEquals(1, App.rows(list));
        assertEquals("الرياض", title(list, 0));
    }

    @Test
    public void heartOnAFavouriteNoLongerStoredSaysTheDeleteFailed() {
        // The same intent is used twice. The first details screen deletes the key, so the second
        // finds no row, deleteImageFav returns false and the failure toast shows.
        Intent intent = tapAddedFavourite(0);
        start(ScrollingDetailsActivity.class, intent).findViewById(R.id.fabfav).performClick();
        ScrollingDetailsActivity stale = start(ScrollingDetailsActivity.class, intent);
        stale.findViewById(R.id.fabfav).performClick();
        assertEquals("فشل الحذف", ShadowToast.getTextOfLatestToast());
        // A failed delete leaves the details screen open.
        assertFalse(stale.isFinishing());
    }

    @Test
    public void favouriteRowMenuShareSendsTheStoreLink() {
        add(0);
        // The share item sends a chooser whose EXTRA_INTENT carries the text; here it must equal
        // the link exactly.
        Intent share = rowMenu(openFavourites(), R.id.shareapp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(LauncherTest.STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouritesShowOneInterstitialThroughTheStandIn() {
        add(0);
        FavScrollingActivity list = openFavourites();
        // Logs are cleared after the list opens, so only messages from the two taps count.
        ShadowLog.clear();
        row(list, 0).performClick();
        row(list, 0).performClick();
        List<String> logged = ShadowLog.getLogs().stream().map(item -> item.msg).collect(Collectors.toList());
        // Two taps give one showing; the second tap is expected to log that no ad was ready.
        assertEquals(1, Collections.frequency(logged, "Ad showed fullscreen content."));
        assertTrue(logged.contains("The interstitial ad wasn't ready yet."));
    }
}
