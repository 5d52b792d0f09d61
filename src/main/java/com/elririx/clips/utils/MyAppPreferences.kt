/*
 * Tests for and stores boolean flags in the private app_preferences file; put saves through apply,
 * so the write to disk happens asynchronously.
 */
package com.elririx.clips.utils

import android.content.Context

class MyAppPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    fun contains(key: String): Boolean = preferences.contains(key)

    fun put(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
