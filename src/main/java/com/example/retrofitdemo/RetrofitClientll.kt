/*
 * Builds a Retrofit client with Gson conversion on URL.BASE_URL and creates the API implementation
 * from it.
 */
package com.example.retrofitdemo

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClientll {

    val retrofitClient: Retrofit = Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl(URL.BASE_URL).build()

    val api: API = retrofitClient.create(API::class.java)
}
