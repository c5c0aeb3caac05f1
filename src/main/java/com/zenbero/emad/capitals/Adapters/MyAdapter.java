/*
 * Binds the full list of names to cards in a RecyclerView, pairing each position with the image at
 * the same index in the img asset folder. Tapping a card shows an interstitial ad if one has
 * loaded, then starts ScrollingDetailsActivity with the name and the position as the page, without
 * a flag extra. The popup menu on each card shares the app's store link or opens the developer's
 * store page. The ad is requested once from the constructor and kept in a field that the card
 * listener reads.
 */
package com.zenbero.emad.capitals.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zenbero.emad.capitals.R;
import com.zenbero.emad.capitals.ScrollingDetailsActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.CustomViewHolder> {

    /**
     * Names in display order. Position i is paired with the i-th entry of the img asset listing,
     * both here and in the details screen, so the two must line up.
     */
    private final ArrayList<String> list;
    private final Context mContext;
    private String AppURL;
    private InterstitialAd mInterstitialAd;
    private static final String TAG = "MyAdapter";


    public MyAdapter(Context context, ArrayList<String> names) {
        mContext = context;
        list = names;
        AppURL = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        // Started from the constructor so the ad may be ready by the time a card is tapped.
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(mContext, mContext.getString(R.string.full_Ads), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.toString());
                        mInterstitialAd = null;
                    }
                });
    }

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
        holder.menu.setOnClickListener(view -> {
            //creating a popup menu
            showOptionsMenu(holder.menu);
        });

        try {
            AssetManager assetManager = mContext.getAssets();
            // The folder is listed again on every bind, and it needs at least as many entries as
            // the names list. For position 3 the image is imgs[3], whatever its file name.
            String[] imgs = assetManager.list("img");
            assetManager.list("html");
            holder.nameTxt.setText(list.get(position));
            InputStream istr = assetManager.open("img/" + imgs[position]);
            Drawable mdrawable = Drawable.createFromStream(istr, null);
            istr.close();
            holder.img.setImageDrawable(mdrawable);

        } catch (IOException e) {
            // If the asset read fails, the method returns before the card listener below is set.
            return;
        }

        holder.containercard.setOnClickListener(view -> {

            // The details activity is started in both branches, right after show() in the first,
            // without waiting for the ad to be dismissed.
            if (mInterstitialAd != null) {
                mInterstitialAd.show((Activity) mContext);
                startDetailsActivity(position);
            } else {
                Log.e("hzm","Ad did not load");
                startDetailsActivity(position);
            }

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

    private class OptionsMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {


        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {

                case R.id.shareapp:
                    share(mContext.getString(R.string.app_name), AppURL);
                    return true;
                case R.id.moreapp:

                    Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Shows the target link as a toast before opening it with ACTION_VIEW.
                    Toast.makeText(mContext, "" + uri, Toast.LENGTH_LONG).show();
                    mContext.startActivity(intent);
                    return true;
                default:
                    return false;
            }

        }
    }

    public void share(String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        mContext.startActivity(Intent.createChooser(intent, "مشاركة مع :"));
    }

    private void startDetailsActivity(int position) {
        Intent intent = new Intent(mContext, ScrollingDetailsActivity.class);
        intent.putExtra("text", list.get(position));
        // The page is the list position, not a file name. No flag extra is added, so the details
        // screen reads flag as 0 and takes its index-based path.
        intent.putExtra("page", position);
        mContext.startActivity(intent);
    }

}
