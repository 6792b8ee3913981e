/*
 * Key-value storage over one private SharedPreferences file, with the value's type choosing how it
 * is written.
 */
package com.tj.wf.pro.assistantc.util

import android.content.Context
import com.tj.wf.pro.assistantc.app.JZMyApplication

/**
 * Values kept on the device, in SharedPreferences.
 */
object MmkvUtil {
    /**
     * Fetched on each use through the application context, so it works only after
     * JZMyApplication.onCreate has set that context.
     */
    private val prefs get() = JZMyApplication.context.getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    fun set(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            // Null removes the key; any type not listed, such as a Double, is stored as its string
            // form.
            null -> editor.remove(key)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        editor.apply()
    }

    /**
     * Missing keys read as 0, false or null.
     */
    fun getLong(key: String) = prefs.getLong(key, 0L)
    fun getInt(key: String) = prefs.getInt(key, 0)
    fun getBoolean(key: String) = prefs.getBoolean(key, false)
    fun getString(key: String): String? = prefs.getString(key, null)
}
