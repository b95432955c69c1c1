/*
 * Fetches the wallpaper list for the Intent's description through RetrofitClientll's api and shows
 * it in a RecyclerView through a JM adapter. JM calls back onItemClick on this activity, which
 * opens that wallpaper's full URL with whatever app handles ACTION_VIEW. A failed call only logs,
 * so the list is left with no adapter and no rows.
 */
package com.example.wallpaperui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.retrofitdemo.JM
import com.example.retrofitdemo.RetrofitClientll
import com.example.retrofitdemo.URL
import com.example.retrofitdemo.User
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the wallpapers of the launch Intent's extra "description" (all of them when there is none).
 */
class DisplayMain : Activity(), JM.OnItemClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        setContentView(list)
        // An absent extra is still passed to getUsers, as the empty string.
        val description = intent.getStringExtra("description") ?: ""
        RetrofitClientll().api.getUsers(description).enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                val users = response.body()
                // Retrofit gives no body for a non-2xx reply, so this branch logs its HTTP code;
                // the tests look for "HTTP 500" here.
                if (users == null) {
                    Log.e("DisplayMain", "getUsers($description): HTTP ${response.code()}")
                } else {
                    // Retrofit calls back on the main thread only where it detects Android's VM.
                    runOnUiThread { list.adapter = JM(this@DisplayMain, users.data, this@DisplayMain) }
                }
            }

            override fun onFailure(call: Call<User>, t: Throwable) {
                Log.e("DisplayMain", "getUsers($description) failed", t)
            }
        })
    }

    override fun onItemClick(position: Int, item: User.UserData) {
        // The path is relative, so "w4.png" opens URL.BASE_URL + "w4.png".
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(URL.BASE_URL + item.path)))
    }
}
