/*
 * Robolectric tests that run DisplayMain against a local MockWebServer, checking wallpaper rows,
 * the ad row, failure logging and taps. The companion server is set up when the test class is
 * initialized and publishes its /km/ URL as the base.url system property, ahead of any launch.
 * Each test starts the activity through launch from Start.kt and reads rows through the list
 * helper. Every fifth adapter position is an ad, so six wallpapers give seven rows with the ad at
 * position 4.
 */
package com.example.wallpaperui

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.boys.bomaschool.R
import com.example.retrofitdemo.JM
import com.example.retrofitdemo.URL
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

import java.io.File

@RunWith(RobolectricTestRunner::class)
class DisplayMainTest {
    companion object {
        /** One server, as URL.BASE_URL is read once. Description N lists w0.png..; w2.png is missing. */
        val server = MockWebServer().apply {
            // Every wallpaper path the regex accepts gets these same PNG bytes.
            val png = File("stubs/images/wallpaper-sea-blue.png").readBytes()
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    val url = request.requestUrl!!
                    val description = url.queryParameter("description")
                    return when {
                        // The description is read as a count: "3" answers
                        // {"data":[{"path":"w0.png"},{"path":"w1.png"},{"path":"w2.png"}]}. "fail"
                        // falls through to the 500 below.
                        url.encodedPath() == "/km/man.php" && description != "fail" -> MockResponse().setBody(
                            (0 until description!!.toInt()).joinToString(",", "{\"data\":[", "]}") { "{\"path\":\"w$it.png\"}" })
                        // [^2] rejects any name that starts with w2, so w2.png gets a 404 and is
                        // the missing wallpaper, while w12.png is still served.
                        url.encodedPath().matches(Regex("/km/w[^2]\\d*\\.png")) -> MockResponse().setBody(Buffer().write(png))
                        else -> MockResponse().setResponseCode(if (description == "fail") 500 else 404)
                    }
                }
            }
            System.setProperty("base.url", url("/km/").toString())
        }
    }

    @Test
    fun browsingShowsEachWallpaperAndHidesItsSpinner() {
        val list = launch("6").list
        // Six wallpapers plus one ad row make 7.
        assertEquals(7, list.adapter!!.itemCount)
        // Row 4 is the ad, so it is skipped; row 5 holds item 4.
        for (row in listOf(0, 1, 2, 3, 5)) {
            val holder = list.findViewHolderForAdapterPosition(row) as JM.MyViewHolder
            assertEquals(View.GONE, holder.loadingIndicator.visibility)
            // Only row 2, whose image answered 404, should end without a drawable; the spinner
            // must be gone either way.
            assertEquals("row $row", row != 2, holder.image_Wallpaper.drawable != null)
        }
    }

    @Test
    fun failedCallLeavesTheListEmpty() {
        // A failed call never produces rows, so the wait ends at the first DisplayMain log entry
        // instead of on rowsLoaded.
        val list = launch("fail") { ShadowLog.getLogsForTag("DisplayMain").isNotEmpty() }.list
        assertTrue(ShadowLog.getLogsForTag("DisplayMain")[0].msg.contains("HTTP 500"))
        // No adapter was set, so nothing is laid out.
        assertEquals(0, list.childCount)
    }

    @Test
    fun adRowShowsTheAdsTextAndHidesMissingAssets() {
        val activity = launch("6")
        val ad = activity.list.findViewHolderForAdapterPosition(4)!!.itemView
        for (id in listOf(R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action)) {
            assertEquals(View.VISIBLE, ad.findViewById<TextView>(id).visibility)
        }
        // The stub ad's body embeds its ad unit id, so this checks that the ad was loaded with
        // R.string.native_id.
        assertTrue(ad.findViewById<TextView>(R.id.ad_body).text.contains(activity.getString(R.string.native_id)))
        // The stub leaves these assets null; their views must be INVISIBLE, while the null icon's
        // view must be GONE.
        for (id in listOf(R.id.ad_advertiser, R.id.ad_price, R.id.ad_store, R.id.ad_stars)) {
            assertEquals(View.INVISIBLE, ad.findViewById<View>(id).visibility)
        }
        assertEquals(View.GONE, ad.findViewById<View>(R.id.ad_app_icon).visibility)
    }

    @Test
    fun tappingAWallpaperOpensItsImage() {
        val activity = launch("6")
        // Each pair is row to item index; row 5 maps to item 4 because the ad at row 4 comes
        // before it.
        for ((row, item) in listOf(1 to 1, 5 to 4)) {
            activity.list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(URL.BASE_URL + "w$item.png", intent.dataString)
        }
    }

    @Test
    fun adRowLeavingTheScreenDestroysItsAdOnly() {
        val list = launch("12").list
        // With 12 wallpapers the ads sit at rows 4 and 9; scrolling to row 11 recycles row 4 while
        // row 9 stays bound.
        val ad = (list.findViewHolderForAdapterPosition(4) as JM.AdViewHolder).nativeAd!!
        list.scrollToPosition(11)
        idleUntil { list.findViewHolderForAdapterPosition(4) == null }
        // The stub's destroy() nulls headline, so null proves the off-screen ad was destroyed, and
        // the still-shown ad keeps its headline.
        assertNull(ad.headline)
        assertNotNull((list.findViewHolderForAdapterPosition(9) as JM.AdViewHolder).nativeAd!!.headline)
    }
}
