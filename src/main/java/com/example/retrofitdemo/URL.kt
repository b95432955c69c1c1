package com.example.retrofitdemo

object URL {
    /**
     * This is used both as the Retrofit base URL and as the prefix for image paths in JM.
     */
    const val BASE_URL = "https://media.example/km/"
}
