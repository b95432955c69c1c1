/*
 * Feeds a RecyclerView with User.UserData rows and inserts a native ad row after every four of
 * them. getItemCount, getItemViewType, onBindViewHolder and the click handler share one mapping
 * from adapter position to list index, so changing the ad spacing means changing all four. Data
 * rows load an image with Picasso; ad rows start a new AdLoader request on each bind and fill the
 * row when it returns. An ad is destroyed when it is replaced in its row or when the row detaches
 * from the window.
 */
package com.example.retrofitdemo

import android.util.Log
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.boys.bomaschool.R
import com.example.wallpaperui.DisplayMain
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.util.ArrayList

/**
 * activity supplies the context for inflating ad layouts, building the AdLoader and reading the ad
 * unit id; listener may also be set later.
 */
class JM(var activity: DisplayMain, var arrayList: ArrayList<User.UserData>, private var listener: OnItemClickListener? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Define view types
    private var POST_TYPE = 0
    private val AD_TYPE = 1
    // Track loaded ads
    private var loadedAds: MutableList<NativeAd> = mutableListOf()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType only returns these two types, so the null branch that would make the !!
        // throw is not reached from this adapter.
        return when (viewType) {
            POST_TYPE -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_page, parent, false)
                MyViewHolder(itemView)
            }
            AD_TYPE -> {
                val adView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.native_ad, parent, false)
                AdViewHolder(adView)
            }
            else -> null
        }!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == POST_TYPE) {
            val postHolder = holder as MyViewHolder
            // Subtracts the ad rows before this position to get the list index: position 7 has one
            // ad before it (position 4), so it shows item 7 - 7/5 = 6.
            val post = arrayList[position - position / 5]
           postHolder.bind(post)
        }
        else if (holder.itemViewType == AD_TYPE) {
            val adHolder = holder as AdViewHolder
            // Only the holder's latest load fills its container.
            val load = ++adHolder.loads
            // The request is asynchronous, so the callback below may run after the holder has been
            // recycled and bound again.
            val builder = AdLoader.Builder(activity, activity.resources.getString(R.string.native_id))
                .forNativeAd { nativeAd ->
                    if (load != adHolder.loads) {
                        // A result from an older request is destroyed at once instead of being
                        // shown.
                        nativeAd.destroy()
                        return@forNativeAd
                    }
                    // Inflater for the ad layout
                    val inflater = LayoutInflater.from(activity)
                    val adView = inflater.inflate(R.layout.ad_unified, null) as NativeAdView

                    // Display the ad in the ViewHolder
                    displayNativeAd(adView, nativeAd)

                    // Clear the container and add the native ad view
                    adHolder.nativeAdContainer.removeAllViews()
                    adHolder.nativeAdContainer.addView(adView)

                    // Track the loaded ad
                    adHolder.nativeAd?.destroy()
                    loadedAds.remove(adHolder.nativeAd)
                    loadedAds.add(nativeAd)
                    adHolder.nativeAd = nativeAd
                }
                .withAdListener(object : AdListener() {
                    // A failed load changes nothing, so the container keeps whatever views it
                    // already had.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                    }
                })
                .withNativeAdOptions(NativeAdOptions.Builder().build())

            val adLoader = builder.build()
            adLoader.loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * Every fifth position is an ad row, after each four data items. With 12 items, positions 4, 9
     * and 14 are ads.
     */
    override fun getItemViewType(position: Int): Int {
        return if ((position % 5) == 4) {
            AD_TYPE
        } else {
            POST_TYPE
        }
    }

    override fun getItemCount(): Int {
        // One ad row per four items, rounded down: 12 items give 12 + 3 = 15 rows, 3 items give 3
        // rows and no ad, and 4 items give 5 rows ending on an ad.
        return arrayList.size + arrayList.size / 4
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image_Wallpaper: ImageView = itemView.findViewById(R.id.imageTv)
        val loadingIndicator: ProgressBar = itemView.findViewById(com.adapty.R.id.progress_circular)

        init {
            itemView.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    // Uses the same position-to-index mapping as onBindViewHolder; ad rows never
                    // reach this handler because only data rows set it.
                    listener?.onItemClick(position, arrayList[position - position / 5])
                }
            }
        }

        /**
         * The spinner stays visible until Picasso reports success or failure, and either outcome
         * hides it.
         */
        fun bind(item: User.UserData) {
            // Show loading indicator
            loadingIndicator.visibility = View.VISIBLE
            // Load the image using Picasso
            val path: String = URL.BASE_URL+item.path
            Picasso.get()
                .load(path)
                .into(image_Wallpaper, object : Callback {
                    override fun onSuccess() {
                        // Hide loading indicator on success
                        loadingIndicator.visibility = View.GONE
                    }

                    override fun onError(e: Exception?) {
                        // Hide loading indicator on error
                        loadingIndicator.visibility = View.GONE
                    }
                })
        }
    }

    /**
     * Holds the frame the ad view goes into, the ad shown now, and a count of load requests used
     * to discard stale results.
     */
    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnCreateContextMenuListener {
        var nativeAdContainer: FrameLayout = itemView.findViewById(R.id.container_native)
        var nativeAd: NativeAd? = null
        var loads = 0

        override fun onClick(v: View) {
        }

        override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo) {
        }
    }

    /**
     * Fills each asset view from the ad and hides those whose asset is null; text and rating views
     * become INVISIBLE and keep their space, while a missing icon is GONE and collapses.
     */
    private fun displayNativeAd(adView: NativeAdView, ad: NativeAd) {
        Log.d("AdObject", "Headline: ${ad.headline}, Advertiser: ${ad.advertiser}, Rating: ${ad.starRating}")

        // Set the headline view.
        val headlineView = adView.findViewById<TextView>(R.id.ad_headline)
        if (ad.headline == null) {
            headlineView.visibility = View.INVISIBLE
        } else {
            headlineView.visibility = View.VISIBLE
            headlineView.text = ad.headline
        }

        // Set the icon view.
        val iconView = adView.findViewById<ImageView>(R.id.ad_app_icon)
        if (ad.icon == null) {
            iconView.visibility = View.GONE
        } else {
            iconView.setImageDrawable(ad.icon?.drawable)
            iconView.visibility = View.VISIBLE
        }

        // Set the advertiser view.
        val advertiserView = adView.findViewById<TextView>(R.id.ad_advertiser)
        if (ad.advertiser == null) {
            advertiserView.visibility = View.INVISIBLE
        } else {
            advertiserView.text = ad.advertiser
            advertiserView.visibility = View.VISIBLE
        }

        // Set the star rating view.
        val ratingBar = adView.findViewById<RatingBar>(R.id.ad_stars)
        if (ad.starRating == null) {
            ratingBar.visibility = View.INVISIBLE
        } else {
            ratingBar.rating = ad.starRating!!.toFloat()
            ratingBar.visibility = View.VISIBLE
        }

        // Set the body view.
        val bodyView = adView.findViewById<TextView>(R.id.ad_body)
        if (ad.body == null) {
            bodyView.visibility = View.INVISIBLE
        } else {
            bodyView.visibility = View.VISIBLE
            bodyView.text = ad.body
        }

        // Set the media view.
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        mediaView.setMediaContent(ad.mediaContent)

        // Set the price view.
        val priceView = adView.findViewById<TextView>(R.id.ad_price)
        if (ad.price == null) {
            priceView.visibility = View.INVISIBLE
        } else {
            priceView.visibility = View.VISIBLE
            priceView.text = ad.price
        }

        // Set the store view.
        val storeView = adView.findViewById<TextView>(R.id.ad_store)
        if (ad.store == null) {
            storeView.visibility = View.INVISIBLE
        } else {
            storeView.visibility = View.VISIBLE
            storeView.text = ad.store
        }

        // Set the call-to-action view.
        val callToActionView = adView.findViewById<Button>(R.id.ad_call_to_action)
        if (ad.callToAction == null) {
            callToActionView.visibility = View.INVISIBLE
        } else {
            callToActionView.visibility = View.VISIBLE
            callToActionView.text = ad.callToAction
            // The button is registered with the ad view only when a call-to-action exists.
            adView.callToActionView = callToActionView
        }

        adView.mediaView = mediaView
        // Assigning the ad comes last, after the asset views above have been set on the ad view.
        adView.nativeAd = ad
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: User.UserData)
    }

    /**
     * Replaces any listener passed to the constructor; clicks read the field when they happen, so
     * existing rows use the new one.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Detaching an ad row destroys the ad in that row.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        // holder.nativeAd is left set after this, and the next successful load for the holder
        // replaces it.
        if (holder is AdViewHolder) {
            holder.nativeAd?.destroy()
            loadedAds.remove(holder.nativeAd)
        }
        super.onViewDetachedFromWindow(holder)
    }
}
