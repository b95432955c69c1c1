/*
 * A manual test and helpers shared with DisplayMainTest. The test launches DisplayMain with the
 * description system property, lets images settle, saves a screenshot to target/screen.png and
 * prints each visible row with its URL and load result. launch builds the activity through its
 * full lifecycle, then pumps the main looper through idleUntil until a condition on the list
 * holds, by default rowsLoaded. idleUntil makes at most 100 attempts and returns silently if the
 * condition never holds, so callers must check their results themselves.
 */
package com.example.wallpaperui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.boys.bomaschool.R
import com.example.retrofitdemo.JM
import com.example.retrofitdemo.URL
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

import java.io.FileOutputStream
import java.time.Duration

/** The app's start in its host, Robolectric; not part of the default test run. See README.md. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val activity = launch(System.getProperty("description", ""))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // Picasso's fade-in
        val screen = activity.window.decorView
        // NATIVE graphics mode makes drawing produce real pixels for the saved PNG.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val list = activity.list
        for (i in 0 until list.childCount) {
            val holder = list.getChildViewHolder(list.getChildAt(i))
            val row = holder.adapterPosition
            println("row $row: " + when (holder) {
                is JM.MyViewHolder -> "wallpaper " + URL.BASE_URL + (list.adapter as JM).arrayList[row - row / 5].path +
                    if (holder.image_Wallpaper.drawable != null) " loaded" else " failed"
                else -> "ad " + holder.itemView.findViewById<TextView>(R.id.ad_headline).text
            })
        }
    }
}

/**
 * onCreate sets the RecyclerView itself as the content view, so it is the content frame's first
 * child.
 */
val DisplayMain.list get() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView

/**
 * Holds once at least one row is attached and no row shows progress_circular; ad rows lack that
 * view, and ?. gives null there, which counts as loaded.
 */
fun rowsLoaded(list: RecyclerView) = list.childCount > 0 &&
    (0 until list.childCount).all { list.getChildAt(it).findViewById<View>(R.id.progress_circular)?.visibility != View.VISIBLE }

/** Starts DisplayMain with Picasso's provider, which Robolectric leaves out; runs until [until], 10 s at most. */
fun launch(description: String, until: (RecyclerView) -> Boolean = ::rowsLoaded): DisplayMain {
    Robolectric.setupContentProvider(PicassoProvider::class.java, "com.boys.bomaschool.com.squareup.picasso")
    val intent = Intent(RuntimeEnvironment.getApplication(), DisplayMain::class.java).putExtra("description", description)
    val activity = Robolectric.buildActivity(DisplayMain::class.java, intent).setup().get()
    idleUntil { until(activity.list) }
    return activity
}

fun idleUntil(done: () -> Boolean) {
    repeat(100) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The real sleep gives background network and image threads time to post their results to
        // the looper.
        Thread.sleep(20)
    }
}
