/*
 * Tests of the launcher list and the details screen it opens: row names and pictures, the details
 * title, header picture and page, the text-size slider, sharing, the row menu items and the up
 * arrow. Pictures are compared by the colour of pixel (1, 1) against the decoded asset, not by
 * object identity.
 */
package com.zenbero.emad.capitals;

import static com.zenbero.emad.capitals.App.launch;
import static com.zenbero.emad.capitals.App.row;
import static com.zenbero.emad.capitals.App.rowMenu;
import static com.zenbero.emad.capitals.App.sent;
import static com.zenbero.emad.capitals.App.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Shared with FavouritesTest, which checks the same text for a favourite's share.
     */
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.zenbero.emad.capitals";

    /** The colour of a picture shown, and of the asset it should be. */
    private static int colour(Drawable drawable) {
        // Pixel (1, 1) of the shown bitmap; a drawable that is not a BitmapDrawable fails the
        // cast.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(1, 1);
    }

    private static int colour(Activity activity, String asset) throws IOException {
        // Decodes the asset file itself, so the expected colour comes from the picture the row
        // should show.
        return BitmapFactory.decodeStream(activity.getAssets().open(asset)).getPixel(1, 1);
    }

    @Test
    public void listsEveryCapitalWithItsPicture() throws IOException {
        ScrollingActivity launcher = launch();
        String[] names = launcher.getResources().getStringArray(R.array.capitals);
        // The row count is fixed at 4. The loop walks the resource array, so row i must match
        // names[i] and img/(i+1).jpg; row 0, for example, must match img/1.jpg.
        assertEquals(4, App.rows(launcher));
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(launcher, i).findViewById(R.id.nameTxt)).getText().toString());
            Drawable picture = ((ImageView) row(launcher, i).findViewById(R.id.img)).getDrawable();
            assertEquals(colour(launcher, "img/" + (i + 1) + ".jpg"), colour(picture));
        }
    }

    @Test
    public void rowOpensItsDetails() throws IOException {
        // Row 1 maps to asset number 2, both for the header picture and for html/2.html.
        ScrollingDetailsActivity details = tap(launch(), 1);
        assertEquals("الرياض", ((TextView) details.findViewById(R.id.titleDetails)).getText().toString());
        assertEquals(colour(details, "img/2.jpg"), colour(details.findViewById(R.id.toolbar_layout).getBackground()));
        WebView page = details.findViewById(R.id.wview);
        assertEquals("file:///android_asset/html/2.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void sliderSetsTextZoom() {
        ScrollingDetailsActivity details = tap(launch(), 0);
        ((SeekBar) details.findViewById(R.id.seekBar)).setProgress(6);
        assertEquals(150, ((WebView) details.findViewById(R.id.wview)).getSettings().getTextZoom());
    }

    @Test
    public void shareOnDetailsSendsTheStoreLink() {
        ScrollingDetailsActivity details = tap(launch(), 0);
        details.findViewById(R.id.fabshare).performClick();
        Intent chooser = sent(details);
        // The details share wraps the send intent in a chooser; its text only has to end with the
        // link, so other text may come before it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_LINK));
    }

    @Test
    public void rowMenuShareSendsTheAppNameAndStoreLink() {
        Intent share = rowMenu(launch(), R.id.shareapp).getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject carries the app name, and the text is the link alone.
        assertEquals("عواصم الدول", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rowMenuMoreAppsOpensTheDeveloperPage() {
        Intent intent = rowMenu(launch(), R.id.moreapp);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the prefix is checked, so the developer id after it is not pinned.
        assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }

    @Test
    public void upArrowGoesBack() {
        ScrollingDetailsActivity details = tap(launch(), 0);
        Toolbar toolbar = details.findViewById(R.id.toolbar);
        // The up arrow is not looked up by id here, so each ImageButton child of the toolbar is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(details.isFinishing());
    }
}
