package com.example.retrofitdemo

object URL {
    /**
     * This is used both as the Retrofit base URL and as the prefix for image paths in JM.
     * The system property base.url, when set, points it at another server.
     */
    val BASE_URL: String = System.getProperty("base.url") ?: "https://media.example/km/"
}
