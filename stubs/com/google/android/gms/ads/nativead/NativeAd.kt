// Stand-in for the Google Mobile Ads SDK, not the SDK: no network, no real ads; only what JM uses.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.google.android.gms.ads.MediaContent

/** Its other assets are null, and destroy() makes all of them null. */
class NativeAd(adUnitId: String) {
    /**
     * Assets are fixed text, and MediaView.setMediaContent shows nothing, unlike the SDK's
     * MediaView, which displays the ad's video or main image.
     */
    var headline: String? = "Stand-in ad"
    var body: String? = "No real ad is served here (ad unit $adUnitId)"
    var callToAction: String? = "Open"
    val advertiser: String? = null
    val icon: Image? = null
    val starRating: Double? = null
    val price: String? = null
    val store: String? = null
    val mediaContent: MediaContent? = null

    fun destroy() {
        headline = null
        body = null
        callToAction = null
    }

    abstract class Image {
        abstract val drawable: Drawable?
    }
}

class NativeAdOptions {
    class Builder {
        fun build() = NativeAdOptions()
    }
}

class NativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var callToActionView: View? = null
    var mediaView: MediaView? = null
    var nativeAd: NativeAd? = null
}

class MediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun setMediaContent(mediaContent: MediaContent?) {}
}
