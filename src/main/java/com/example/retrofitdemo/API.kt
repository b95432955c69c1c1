/*
 * Declares a Retrofit GET request that sends a description query parameter and expects a User.
 */
package com.example.retrofitdemo

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface API {
    @GET("man.php?")
    fun getUsers(@Query("description") description: String): Call<User>
}
