package com.elririx.view.umeng

import com.elririx.lib.foundation.remote_config.RemoteConfig

/**
 * Holds the version of the remote config; model is null when the key is absent or cannot be parsed.
 */
object UMengVersionSettingsProvider {

    data class UMengVersionSettingsModel(val version: String? = null)

    private const val REMOTE_CONFIG_KEY = "umeng_settings_version"

    var model: UMengVersionSettingsModel? = null

    init {
        reload()
    }

    fun reload(): Boolean {
        model = RemoteConfig.parse(REMOTE_CONFIG_KEY, UMengVersionSettingsModel::class.java)
        return model != null
    }
}
