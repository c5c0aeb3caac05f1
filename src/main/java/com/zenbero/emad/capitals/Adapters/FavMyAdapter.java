/*
 * Binds favourite entries to cards in a RecyclerView, where each entry pairs a key from one list
 * with the title at the same index in a second list. Each card shows the title and the asset image
 * img/<key>.jpg. Tapping a card tries to show an interstitial ad loaded once in the constructor,
 * then opens ScrollingDetailsActivity with the title, the key parsed as an int, and flag 1. The
 * three-dot icon opens a popup menu whose items share the app's store link or open the developer's
 * store page. The ad field is shared by the load callbacks and displayInterstitial, and is cleared
 * once the ad is dismissed or fails to show.
 */
package com.zenbero.emad.capitals.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zenbero.emad.capitals.R;
import com.zenbero.emad.capitals.ScrollingDetailsActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FavMyAdapter extends RecyclerView.Adapter<FavMyAdapter.CustomViewHolder> {

    /**
     * Titles shown on the cards, read by the same index as the keys list. It needs at least as
     * many entries as the keys list, because getItemCount counts the keys.
     */
    private final List<String> titles;
    /**
     * Keys naming the favourite images. Each must be a numeric string, because the card tap parses
     * it with Integer.parseInt.
     */
    private final List<String> list;

    Context mContext;
    /**
     * Store listing link built from this app's package name; it is the body of the share menu
     * action.
     */
    private String AppURL;
    /**
     * Set only by the load callback, and cleared after dismissal, a failed show or a failed load,
     * so each loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;
    private static final String TAG = "MainActivity";

    public FavMyAdapter(Context context, List<String> keys, List<String> titles) {
        mContext = context;
        this.list = keys;
        this.titles = titles;
        AppURL = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad loads asynchronously once per adapter instance and is never reloaded, so after it
        // has been used, card taps open the details screen without an ad.
        InterstitialAd.load(context, context.getString(R.string.full_Ads), adRequest,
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
    }


    /**
     * Holds the card's title, image, menu icon and container, looked up once when the holder is
     * created.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTxt;
        public ImageView img;
        public ImageView menu;
        public CardView containercard;

        public CustomViewHolder(View v) {
            super(v);
            nameTxt = v.findViewById(R.id.nameTxt);
            img = v.findViewById(R.id.img);
            menu = v.findViewById(R.id.menuDots);
            containercard = v.findViewById(R.id.containercard);
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_card, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        // Set before the image is read, so the menu still works when that read throws below.
        holder.menu.setOnClickListener(view -> {
            //creating a popup menu
            showOptionsMenu(holder.menu);
        });
        try {
            if (list.size() != 0) {
                holder.nameTxt.setText(titles.get(position));
                // For key "12" this opens img/12.jpg from the app's assets.
                InputStream istr = mContext.getAssets().open("img/" + list.get(position) + ".jpg");
                Drawable drawable = Drawable.createFromStream(istr, null);
                // Closed once the drawable has been decoded from it.
                istr.close();

                holder.img.setImageDrawable(drawable);
            } else {
                Toast.makeText(mContext, "لا يوجد صور في المفضلة", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // An unreadable image ends binding here, before the card's click listener below is
            // set.
            return;
        }
        holder.containercard.setOnClickListener(view -> {
            // Runs before the details screen starts; if no ad is ready it only logs, and
            // navigation still happens.
            displayInterstitial();
            Intent intent = new Intent(mContext, ScrollingDetailsActivity.class);
            intent.putExtra("text", titles.get(position));
            // Key "12" becomes page 12, which the details screen uses to open img/12.jpg and
            // html/12.html.
            intent.putExtra("page", Integer.parseInt(list.get(position)));
            // Flag 1 tells the details screen it came from favourites, so it shows the filled
            // heart and its button removes the entry.
            intent.putExtra("flag", 1);
            mContext.startActivity(intent);
        });

    }

    private void showOptionsMenu(View v) {
        PopupMenu popup = new PopupMenu(mContext, v);
        popup.getMenuInflater().inflate(R.menu.menu_pizza, popup.getMenu());
        popup.setOnMenuItemClickListener(new OptionsMenuItemClickListener());
        popup.show();

    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * Handles the popup items by id; any other id returns false, leaving the click unhandled.
     */
    private class OptionsMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {


        public boolean onMenuItemClick(MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            if (itemId == R.id.shareapp) {
                share(mContext.getString(R.string.app_name), AppURL);
                return false;
            } else if (itemId == R.id.moreapp) {

                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
                return true;
            }
            return false;

        }
    }

    /**
     * Sends plain text through the system chooser, with the subject and body as extras, started
     * from the adapter's context.
     */
    public void share(String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        mContext.startActivity(Intent.createChooser(intent, "مشاركة مع :"));
    }

    /**
     * Requires the adapter's context to be an Activity, since show() is called on the cast
     * context.
     */
    public void displayInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show((Activity) mContext);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

}
