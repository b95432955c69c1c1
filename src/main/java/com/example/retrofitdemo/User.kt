/*
 * Holds the parsed man.php reply, a list of relative wallpaper paths.
 */
package com.example.retrofitdemo

/**
 * What man.php answers: {"data": [{"path": "..."}]}, each path relative to URL.BASE_URL.
 */
class User(val data: ArrayList<UserData>) {
    class UserData(val path: String)
}
