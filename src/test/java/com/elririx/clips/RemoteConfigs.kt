package com.elririx.clips

import com.umeng.cconfig.UMRemoteConfig
import com.umeng.cconfig.listener.OnConfigStatusChangedListener
import org.robolectric.RuntimeEnvironment

/**
 * Sets remote config values the way UMeng holds them once fetched (a null value removes the key),
 * then announces them active to the listener that the app joined to UMeng.
 */
object RemoteConfigs {
    fun activate(vararg values: Pair<String, String?>) {
        @Suppress("UNCHECKED_CAST")
        val active = UMRemoteConfig::class.java.getDeclaredField("d").apply { isAccessible = true }.get(null) as MutableMap<String, Any>
        for ((key, value) in values) {
            if (value == null) active.remove(key) else active[key] = com.umeng.cconfig.b.c().apply { a = key; b = value }
        }
        announce()
    }

    /** Back to the defaults, announced like new config, so that the next test starts from them. */
    fun restoreDefaults() {
        UMRemoteConfig.getInstance().init(RuntimeEnvironment.getApplication())
        announce()
    }

    private fun announce() {
        val config = UMRemoteConfig.getInstance()
        val listener = UMRemoteConfig::class.java.declaredFields.first { it.type == OnConfigStatusChangedListener::class.java }
        (listener.apply { isAccessible = true }.get(config) as OnConfigStatusChangedListener).onActiveComplete()
    }
}
