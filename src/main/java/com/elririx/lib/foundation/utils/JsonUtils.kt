/*
 * Converts values to JSON and back with one shared Gson; JSON that does not fit the class makes
 * parse throw.
 */
package com.elririx.lib.foundation.utils

import com.google.gson.Gson

object JsonUtils {
    private val gson = Gson()

    fun serialize(value: Any): String = gson.toJson(value)

    fun <T> parse(json: String, clazz: Class<T>): T? = gson.fromJson(json, clazz)
}
