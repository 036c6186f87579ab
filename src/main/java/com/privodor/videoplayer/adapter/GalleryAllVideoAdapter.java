/*
 * Feeds a RecyclerView with the videos of one entry of a Model_Videos list, picked by intPosition,
 * and puts a native ad row at every fifth position. The constructor first pads that entry's path,
 * duration and flag lists. After that, the row index used by getItemCount, getItemViewType and
 * onBindViewHolder lines up with them: each ad slot holds a copy of a video, and each real video
 * lands on a video row. Video rows show a name, a duration, a badge driven by paths saved in
 * SharedPreferencesClass and a Glide thumbnail, and they pass clicks to RecyclerVideoClick and
 * VideoClick. Ad rows send their own ad request when the holder is created.
 */
package com.privodor.videoplayer.adapter;

import android.content.Context;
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
import com.privodor.videoplayer.methods.RecyclerVideoClick;
import com.privodor.videoplayer.methods.VideoClick;
import com.privodor.videoplayer.model.Model_Videos;
import com.privodor.videoplayer.utilis.SharedPreferencesClass;
import com.privodor.videoplayer.utilis.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Class for all video adapter
 */

public class GalleryAllVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIDEO_ITEM_VIEW_TYPE_GV = 0;
    public static final int NATIVE_EXPRESS_AD_VIEW_TYPE_GV = 1;
    /**
     * Ad spacing, read both by the constructor's padding loop and by getItemViewType. The padding
     * is done once, at construction, so ad rows only fall on the inserted copies if this value
     * stays the same for the adapter's life; being static, it is shared by every instance.
     */
    public static int ITEMS_PER_AD_GV = 5;
    /**
     * Reloaded from preferences on each video bind and only read within that bind.
     */
    List<String> mList;
    Context context;
    RecyclerVideoClick rClick;
    VideoClick vClick;
    /**
     * Shared with the caller; only the entry at intPosition is read, and the constructor pads its
     * lists in place, so the caller sees the copies too.
     */
    ArrayList<Model_Videos> arrayListVideo;
    /**
     * Index of the shown entry in arrayListVideo; it is also handed back through vClick.
     */
    int intPosition;
    boolean isViewLayout;


    /**
     * intPosition must be a valid index, and the duration and flag lists must reach at least as
     * far as the path list, since each is read at the same i. Building a second adapter over the
     * same entry pads the lists again, on top of the first copies.
     */
    public GalleryAllVideoAdapter(Context context, ArrayList<Model_Videos> arrayListVideo, RecyclerVideoClick rClick, int intPosition, VideoClick vClick, boolean isViewLayout) {
        this.context = context;
        this.arrayListVideo = arrayListVideo;
        this.rClick = rClick;
        this.intPosition = intPosition;
        this.vClick = vClick;
        this.isViewLayout = isViewLayout;


        // Size is read on every pass, so the loop reaches the entries that the copies push on.
        // Each i where (i + 1) is a multiple of ITEMS_PER_AD_GV gets a copy of its entry inserted
        // at i in the path, duration and flag lists, which pushes later entries one place on. For
        // example, 9 paths with 5 per ad get copies at 4 and 9, giving 11 entries, and every video
        // keeps a row of its own. The model's lists are changed in place.
        for (int i = 0; i < arrayListVideo.get(intPosition).getAll_videopath().size(); i++) {
            if ((i + 1) % ITEMS_PER_AD_GV == 0) {
                arrayListVideo.get(intPosition).getAll_videopath().add(i, arrayListVideo.get(intPosition).getAll_videopath().get(i));
                arrayListVideo.get(intPosition).getVidDuration().add(i, arrayListVideo.get(intPosition).getVidDuration().get(i));
                arrayListVideo.get(intPosition).getNewVideoFlags().add(i, arrayListVideo.get(intPosition).getNewVideoFlags().get(i));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType, which only returns the two constants below.
        switch (viewType) {

            case VIDEO_ITEM_VIEW_TYPE_GV:
                // True picks the list row layout, false the grid one; attachToRoot is false
                // because RecyclerView adds the row itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(isViewLayout ? R.layout.gallery_list : R.layout.gallery_grid, parent, false);
                return new Holder(view);

            case NATIVE_EXPRESS_AD_VIEW_TYPE_GV:
                View view_ads = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_express_ad_container, parent, false);
                return new NativeExpressAdViewHolder(view_ads);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {


        switch (getItemViewType(position)) {
            case VIDEO_ITEM_VIEW_TYPE_GV:
                final Holder holder = (Holder) viewHolder;

                // After padding, paths, durations and flags share indices, so the same position
                // reads the matching duration below.
                File file = new File(arrayListVideo.get(intPosition).getAll_videopath().get(position));
                holder.txtFolderName.setText(file.getName());



                holder.txtDuration.setVisibility(View.VISIBLE);

                // A null or non-numeric duration makes parseLong throw. The catch then clears the
                // duration text that this holder may keep from another row.
                try {
                    String duration;
                    duration = arrayListVideo.get(intPosition).getVidDuration().get(position);

                    holder.txtDuration.setText(Util.convertMillieToHMmSs(Long.parseLong(duration)));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.txtDuration.setText("");
                }


                // Read from preferences on every bind. The badge is set visible, then hidden on an
                // exact path match, so a recycled holder doesn't keep another row's badge.
                holder.txtNewHighlight.setVisibility(View.VISIBLE);
                mList = new SharedPreferencesClass().getPath(context);
                if (mList != null && mList.size() != 0) {
                    for (String path : mList) {

                        if (path.equals(arrayListVideo.get(intPosition).getAll_videopath().get(holder.getAdapterPosition()))) {

                            holder.txtNewHighlight.setVisibility(View.GONE);
                        }
                    }
                }


                // Glide cancels any earlier request on the same ImageView, so a reused holder
                // drops the previous row's thumbnail load.
                Glide.with(context).load(arrayListVideo.get(intPosition).getAll_videopath().get(position)).into(holder.imageView);


                // The listener reads the holder's position at click time, not the bound one, so it
                // follows rows that have moved since binding; each bind replaces the previous
                // listener.
                holder.layoutListVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rClick.onClick(arrayListVideo.get(intPosition).getAll_videopath().get(holder.getAdapterPosition()));

                    }

                });


                holder.ivOptionMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the entry index and the row index; the row index counts the
                        // inserted copies, so it points into the padded lists.
                        vClick.onClick(intPosition, holder.getAdapterPosition());
                    }
                });

                break;
            case NATIVE_EXPRESS_AD_VIEW_TYPE_GV:
                try {
                    NativeExpressAdViewHolder nativeExpressHolder =
                            (NativeExpressAdViewHolder) viewHolder;
                    // A View can have only one parent, so the container is detached first and then
                    // added straight to the item view. ads_container is only set once an ad has
                    // loaded; before that the call throws and the catch leaves the row as
                    // inflated.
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
        // Counts the padded list, ad slots included: 9 videos with 5 per ad give 11 rows.
        return arrayListVideo.get(intPosition).getAll_videopath().size();
    }

    @Override
    public int getItemViewType(int position) {

        // Row 4 gives (4 + 1) % 5 == 0, an ad; row 5 gives 1, a video. The position 0 test only
        // matters when ITEMS_PER_AD_GV is 1, where every row after the first would otherwise be an
        // ad.
        return (position == 0) ? VIDEO_ITEM_VIEW_TYPE_GV
                :
                ((position + 1) % ITEMS_PER_AD_GV == 0) ? NATIVE_EXPRESS_AD_VIEW_TYPE_GV : VIDEO_ITEM_VIEW_TYPE_GV;

    }

    //All Videos
    class Holder extends RecyclerView.ViewHolder {

        TextView txtFolderName, txtSize, txtNewHighlight, txtDuration;
        ImageView imageView;
        LinearLayout layoutListVideo;
        ImageView ivOptionMenu;

        /**
         * Each view is looked up once per holder. Either gallery_list or gallery_grid may be
         * inflated for this holder, so binding relies on both carrying these ids.
         */
        public Holder(View view) {
            super(view);

            imageView = view.findViewById(R.id.iv_img_folder);
            ivOptionMenu = view.findViewById(R.id.iv_option_menu);
            txtFolderName = view.findViewById(R.id.txt_folder_name);
            txtSize = view.findViewById(R.id.txt_fsize);
            txtNewHighlight = view.findViewById(R.id.txt_new_highlight);
            txtDuration = view.findViewById(R.id.txt_duration);
            layoutListVideo = view.findViewById(R.id.lout_list_videos);
        }
    }


    // adds  Ads in videos Recycler View
    class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ads_container;
        View view;

        /**
         * The ad request goes out once, when the holder is built, and only if Util.isOnline is
         * true; rebinding never asks again, so a holder made offline keeps no ad.
         */
        NativeExpressAdViewHolder(View view) {
            super(view);

            this.view = view;

            if (Util.isOnline(context)) {
                refreshAd();
            }
        }

        private void refreshAd() {

            AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.google_native_ad));

            // Runs once the load finishes, after the constructor has returned, so ads_container
            // stays unset until then.
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                // OnUnifiedNativeAdLoadedListener implementation.
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Inflated with no parent; it gets one when added to the container below.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) ((LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.google_native_ads_layout, null);

                    populateUnifiedNativeAdView(unifiedNativeAd, adView);

                    // Found inside this holder's item view and cleared first, so a later load
                    // replaces the ad instead of stacking a second one.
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

            // The failure callback is empty, so a failed load leaves the row without an ad.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().addTestDevice(context.getString(R.string.test_device)).build());
        }

        /**
         * Each asset view is registered with the ad view before it is filled, and setNativeAd
         * comes last. A missing icon goes GONE and frees its space; a missing price or rating goes
         * INVISIBLE, so the layout keeps its shape.
         */
        private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd,
                                                 UnifiedNativeAdView adView) {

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

            adView.setNativeAd(nativeAd);
        }
    }

}
