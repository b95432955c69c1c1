// Stand-in for the Google Mobile Ads SDK, not the SDK: no network, no real ads; only what JM uses.
package com.google.android.gms.ads

import android.content.Context

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

/**
 * Builder ignores its AdListener and options, so onAdFailedToLoad never runs, unlike the SDK after
 * failed loads.
 */
abstract class AdListener {
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

class LoadAdError

interface MediaContent

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

/** Each loadAd hands the forNativeAd listener one stand-in ad; it never fails. */
class AdLoader(private val adUnitId: String, private val onNativeAd: (NativeAd) -> Unit) {
    fun loadAd(request: AdRequest) = onNativeAd(NativeAd(adUnitId))

    class Builder(context: Context, private val adUnitId: String) {
        private var onNativeAd: (NativeAd) -> Unit = {}

        fun forNativeAd(listener: (NativeAd) -> Unit) = apply { onNativeAd = listener }

        fun withAdListener(listener: AdListener) = this

        fun withNativeAdOptions(options: NativeAdOptions) = this

        fun build() = AdLoader(adUnitId, onNativeAd)
    }
}
