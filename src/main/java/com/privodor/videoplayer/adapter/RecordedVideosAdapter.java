/*
 * Lists recorded video paths in a RecyclerView, with a native ad row at every fifth position. The
 * constructor pads the caller's path list in place, putting a copy of a path at each ad slot, so
 * getItemCount and getItemViewType work on the same padded list and every path still gets a video
 * row. Binding a video row reads the duration from the file itself with MediaMetadataRetriever. It
 * also shows a badge unless the path is among those saved in SharedPreferencesClass, and loads a
 * Glide thumbnail. Row and menu clicks go to RecyclerVideoClick and RecyclerClick, and ad holders
 * request their own ad when created.
 */
package com.privodor.videoplayer.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.privodor.videoplayer.R;
import com.privodor.videoplayer.methods.RecyclerClick;
import com.privodor.videoplayer.methods.RecyclerVideoClick;
import com.privodor.videoplayer.utilis.SharedPreferencesClass;
import com.privodor.videoplayer.utilis.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordedVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIDEO_ITEM_VIEW_TYPE_RV = 0;
    public static final int NATIVE_EXPRESS_AD_VIEW_TYPE_RV = 1;
    /**
     * Read by the constructor and by getItemViewType. Changing it after construction moves ad rows
     * away from the copies inserted for them, and being static it is shared by all instances.
     */
    public static int ITEMS_PER_AD_RV = 5;
    boolean flag= false;

    Context context;
    /**
     * The caller's list, padded in place by the constructor, so the caller also sees the inserted
     * copies.
     */
    ArrayList<String> arrayListVideo;
    RecyclerVideoClick rClick;
    RecyclerClick recyclerClick;
    /**
     * Reloaded from preferences on each video bind and only read within that bind.
     */
    List<String> mList;
    boolean isViewLayout;


    /**
     * Nothing marks the inserted copies, so passing a list that is already padded pads it again.
     */
    public RecordedVideosAdapter(Context context, ArrayList<String> arrayListVideo, RecyclerVideoClick rClick, RecyclerClick recyclerClick, boolean isViewLayout) {
        this.context = context;
        this.arrayListVideo = arrayListVideo;
        this.rClick = rClick;
        this.recyclerClick = recyclerClick;
        this.isViewLayout = isViewLayout;

        // Size is read on every pass, so the loop reaches the entries that the copies push on. For
        // each i where (i + 1) is a multiple of ITEMS_PER_AD_RV, a copy of entry i goes in at i and
        // the original moves to i + 1. With 9 paths and 5 per ad, copies land at 4 and 9 and the
        // list grows to 11, so no video stands at an ad slot.
        for (int i = 0; i < arrayListVideo.size(); i++) {
            if ((i + 1) % ITEMS_PER_AD_RV == 0) {
                arrayListVideo.add(i, arrayListVideo.get(i));
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {

            case VIDEO_ITEM_VIEW_TYPE_RV:
                // Either layout feeds the same Holder, so binding relies on both carrying its view
                // ids.
                View view = LayoutInflater.from(parent.getContext()).inflate(isViewLayout ? R.layout.gallery_list : R.layout.gallery_grid, parent, false);
                return new Holder(view);

            case NATIVE_EXPRESS_AD_VIEW_TYPE_RV:
                View view_ads = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_express_ad_container, parent, false);
                return new NativeExpressAdViewHolder(view_ads);
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {


        switch (getItemViewType(position)) {
            case VIDEO_ITEM_VIEW_TYPE_RV:
                Holder holder = (Holder) viewHolder;
                holder.txtDuration.setVisibility(View.VISIBLE);

                try {
                    // Each bind opens the file to read its duration, and releases it before the
                    // value is parsed. A null or non-numeric value makes parseLong throw, and the
                    // catch clears the duration text that this holder may keep from another row.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // Uri.fromFile turns the raw path into a file URI for the retriever.
                    retriever.setDataSource(context, Uri.fromFile(new File(arrayListVideo.get(position))));
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    retriever.release();

                    long millisecond = Long.parseLong(duration);
                    holder.txtDuration.setText(Util.convertMillieToHMmSs(millisecond));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.txtDuration.setText("");
                }

                // Read from preferences on every bind. The badge is made visible, then hidden on an
                // exact path match, so a recycled holder doesn't keep another row's badge.
                holder.txtNewHighlight.setVisibility(View.VISIBLE);
                mList = new SharedPreferencesClass().getPath(context);
                if (mList != null && mList.size() != 0) {
                    for (String path : mList) {
                        // Exact string match against each saved path; one match is enough to hide
                        // the badge.
                        if (path.equals(arrayListVideo.get(position))) {
                            holder.txtNewHighlight.setVisibility(View.GONE);
                        }
                    }
                }

                File file = new File(arrayListVideo.get(position));
                holder.txtFolderName.setText(file.getName());

                // Glide cancels any earlier request on this ImageView, so a reused holder drops
                // the previous row's thumbnail load.
                Glide.with(context).load(arrayListVideo.get(position)).into(holder.imageView);

                holder.layoutListVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The badge is hidden at once, before the click is passed on. This only
                        // touches the view, so on the next bind the badge follows the saved paths
                        // again.
                        holder.txtNewHighlight.setVisibility(View.GONE);
                        // Reads the position at click time, so a row that moved since binding
                        // reports its current path.
                        rClick.onClick(arrayListVideo.get(holder.getAdapterPosition()));
                    }

                });

                holder.imageOptionsMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the row index is passed, and it counts the inserted copies.
                        recyclerClick.onClick(holder.getAdapterPosition());
                    }
                });

                break;

            case NATIVE_EXPRESS_AD_VIEW_TYPE_RV:
                try {
                    NativeExpressAdViewHolder nativeExpressHolder =
                            (NativeExpressAdViewHolder) viewHolder;
                    // A View can have only one parent, so the container is detached first and then
                    // added straight to the item view. ads_container stays null until an ad has
                    // loaded; until then the call throws and the catch leaves the row as inflated.
                    ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;
                    View nativeExpressAdView = nativeExpressHolder.ads_container;
                    if (nativeExpressAdView.getParent() != null) {
                        ((ViewGroup) nativeExpressAdView.getParent()).removeView(nativeExpressAdView);
                    }
                    adCardView.addView(nativeExpressAdView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }


    }

    @Override
    public int getItemCount() {
        // Padded length: 9 paths with 5 per ad give 11 rows.
        return arrayListVideo.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Row 9 gives (9 + 1) % 5 == 0, an ad; row 10 gives 1, a video. The position 0 case only
        // changes the result when ITEMS_PER_AD_RV is 1.
        return (position == 0) ? VIDEO_ITEM_VIEW_TYPE_RV
                :
                ((position + 1) % ITEMS_PER_AD_RV == 0) ? NATIVE_EXPRESS_AD_VIEW_TYPE_RV : VIDEO_ITEM_VIEW_TYPE_RV;


    }


    //all videos
    class Holder extends RecyclerView.ViewHolder {
        TextView txtFolderName, txtNewHighlight;
        ImageView imageView;
        ImageView imageOptionsMenu;
        LinearLayout layoutListVideo;
        TextView txtDuration;

        /**
         * Views are looked up once per holder, and each bind reuses these fields.
         */
        public Holder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_img_folder);
            imageOptionsMenu = view.findViewById(R.id.iv_option_menu);
            txtFolderName = view.findViewById(R.id.txt_folder_name);
            txtNewHighlight = view.findViewById(R.id.txt_new_highlight);
            layoutListVideo = view.findViewById(R.id.lout_list_videos);
            txtDuration = view.findViewById(R.id.txt_duration);
        }
    }

    class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ads_container;
        View view;

        /**
         * The request goes out once per holder and only when Util.isOnline is true; rebinding
         * never asks again, so a holder made offline keeps no ad.
         */
        NativeExpressAdViewHolder(View view) {
            super(view);
            this.view = view;

            if (Util.isOnline(context)) {
                refreshAd();
            }
        }

        private void refreshAd() {
            // The ad unit id comes from a string resource.
            final AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.google_native_ad));

            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                // OnUnifiedNativeAdLoadedListener implementation.
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Runs once the load finishes, after the constructor has returned. The ad view
                    // is inflated with no parent so that it can be added to the container.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) ((LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.google_native_ads_layout, null);
                    populateUnifiedNativeAdView(unifiedNativeAd, adView);
                    // Found inside this holder's item view and cleared before the add, so a
                    // repeated load replaces the ad instead of stacking it.
                    ads_container = view.findViewById(R.id.native_ad_container_google);

                    ads_container.setVisibility(View.VISIBLE);
                    ads_container.removeAllViews();
                    ads_container.addView(adView);
                    adView.bringToFront();
                    ads_container.invalidate();
                }

            });


            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .setAdChoicesPlacement(3)
                    .build();

            builder.withNativeAdOptions(adOptions);

            // The failure callback is empty, so a failed load leaves the row with no ad.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).build();

            // The test device id also comes from a string resource.
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(context.getString(R.string.test_device)).build());
        }

        /**
         * Asset views are registered before they are filled. A missing icon goes GONE and frees
         * its space, while a missing price or rating goes INVISIBLE and keeps its space.
         */
        private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd,
                                                 UnifiedNativeAdView adView) {
            // Set the ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            adView.setNativeAd(nativeAd);
        }
    }

}
