/*
 * Shows one entry in detail: a collapsing toolbar with its image, a WebView with its HTML page
 * from the assets, and buttons to toggle it as a favourite or share the app. The intent's page and
 * flag pick the asset source. Flag 1 treats page as the number in the file names, and any other
 * value treats it as an index into the listings of the img and html asset folders. A SeekBar
 * scales the WebView's text zoom in steps of 25 percent. The favourite button adds the entry to
 * the favourites table, or, when the screen was opened from favourites, shows an interstitial,
 * deletes the entry and returns to FavScrollingActivity.
 */
package com.zenbero.emad.capitals;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenbero.emad.capitals.db.SQLiteAdapter;

import java.io.IOException;
import java.io.InputStream;

public class ScrollingDetailsActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    /**
     * Listing of the img asset folder, filled only on the index-based path.
     */
    String[] imgs;
    String[] names;
    /**
     * File name of the shown image, such as "12.jpg". It is set before the favourite listener that
     * reads it exists, because an IOException returns from onCreate before that listener is
     * attached.
     */
    String ImageName;
    String text;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FloatingActionButton favButton = findViewById(R.id.fabfav);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        TextView mTextView = findViewById(R.id.titleDetails);
        WebView webView = findViewById(R.id.wview);
        webView.getSettings().setJavaScriptEnabled(true);
        String pageURL = "https://sites.google.com/view/example-developer/privacy-policy";
        // This remote page stays shown only if the asset branch below fails; otherwise it is
        // replaced by the entry's local HTML page.
        webView.loadUrl(pageURL);
        final SeekBar sk = findViewById(R.id.seekBar);
        // Progress is the zoom divided by 25: the default zoom of 100 percent gives progress 4,
        // and moving the bar to 6 sets 150 percent.
        sk.setProgress(webView.getSettings().getTextZoom() / 25);
        sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                webView.getSettings().setTextZoom(progress * 25);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        text = getIntent().getStringExtra("text");
        // A missing extra reads as 0, so a caller that sends no flag lands on the index-based
        // branch below.
        int page = getIntent().getExtras().getInt("page");
        int flag = getIntent().getExtras().getInt("flag");
        // Favourites path: the page number is the file name, so page 12 opens img/12.jpg and
        // html/12.html.
        if (flag == 1) {
            favButton.setImageResource(R.drawable.ic_favorite);
            try {
                AssetManager assetManager = getAssets();
                InputStream istr = assetManager.open("img/" + page + ".jpg");
                ImageName = page + ".jpg";
                Drawable mdrawable = Drawable.createFromStream(istr, null);
                istr.close();
                collapsingToolbarLayout.setBackground(mdrawable);
                pageURL = "file:///android_asset/html/" + page + ".html";
                webView.loadUrl(pageURL);
            } catch (IOException e) {
                // Returning here leaves the ads, both buttons and the title unset, since all of
                // them are set up after this block.
                return;
            }
        } else {
            try {
                AssetManager assetManager = getAssets();
                imgs = assetManager.list("img");
                // Page is an index into the asset listing, matching the position MyAdapter passed;
                // page 3 opens the fourth listed image and the fourth listed HTML file.
                InputStream istr = assetManager.open("img/" + imgs[page]);
                ImageName = imgs[page];
                Drawable mdrawable = Drawable.createFromStream(istr, null);
                istr.close();
                collapsingToolbarLayout.setBackground(mdrawable);
                names = assetManager.list("html");
                pageURL = "file:///android_asset/html/" + names[page];
                webView.loadUrl(pageURL);
            } catch (IOException e) {
                return;
            }
        }
        // Reached only when the assets loaded; this interstitial is shown only from the delete
        // path of the favourite button.
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.full_Ads), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d(TAG, "Ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                Log.d(TAG, "Ad dismissed fullscreen content.");
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when ad fails to show.
                                Log.e(TAG, "Ad failed to show fullscreen content.");
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d(TAG, "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d(TAG, "Ad showed fullscreen content.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d(TAG, loadAdError.toString());
                        mInterstitialAd = null;
                    }
                });
        // Banner ad, loaded independently of the interstitial.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        mAdView.loadAd(bannerRequest);
        favButton.setOnClickListener(v -> {
            SQLiteAdapter mySQLiteAdapter = new SQLiteAdapter(ScrollingDetailsActivity.this);
            // The regex escapes the dot to split on a literal "."; "12.jpg" gives ["12", "jpg"],
            // and nameParts[0] is the key stored in the favourites table.
            String[] nameParts = ImageName.split("\\.");
            // The flag is read from the intent again at tap time and has the same value as the one
            // read in onCreate.
            int intentFlag = getIntent().getExtras().getInt("flag");
            mySQLiteAdapter.open();
            if (intentFlag == 1) {
                // Runs before the delete; if no ad has loaded yet it only logs.
                displayInterstitial();
                if (mySQLiteAdapter.deleteImageFav(nameParts[0])) {
                    Intent intent = new Intent(ScrollingDetailsActivity.this, FavScrollingActivity.class);
                    // CLEAR_TOP removes any screens above an existing favourites list, and
                    // finish() closes this screen so Back does not return to the deleted entry.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else
                    Toast.makeText(ScrollingDetailsActivity.this, "فشل الحذف", Toast.LENGTH_SHORT).show();
            } else {
                // A false result is reported to the user as the entry already being in favourites.
                if (mySQLiteAdapter.addImageFav(nameParts[0], text)) {
                    Toast.makeText(ScrollingDetailsActivity.this, "تمت الاضافة للمفضلة", Toast.LENGTH_SHORT).show();
                    favButton.setImageResource(R.drawable.ic_favorite);
                } else {
                    Toast.makeText(ScrollingDetailsActivity.this, "موجودة مسبقا في المفضلة", Toast.LENGTH_SHORT).show();
                }
            }
            // Closed after either branch, once the add or delete result has been handled.
            mySQLiteAdapter.close();
        });
        FloatingActionButton shareButton = findViewById(R.id.fabshare);
        shareButton.setOnClickListener(view -> {
            // The message embeds the app name and this package's store link.
            String msg = "الأن يمكنكم تحميل تطبيق \t" + getResources().getString(R.string.app_name) + "\tمن العنوان التالي : \n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, msg);
            startActivity(Intent.createChooser(share, "المشاركة مع "));

        });
        mTextView.setText(text);
        collapsingToolbarLayout.setTitle(" ");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar Up arrow through the back dispatcher so it behaves like Back;
        // returning true marks the event handled.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    /**
     * Shows the loaded interstitial; the full-screen callback clears the field after dismissal or
     * a failed show, so later calls only log.
     */
    public void displayInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

}
