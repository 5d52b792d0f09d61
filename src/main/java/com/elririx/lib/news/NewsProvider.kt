package com.elririx.lib.news

import com.elririx.lib.foundation.remote_config.RemoteConfig
import com.elririx.lib.news.models.NewsChannelModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Holds the remote channel config; model is null when the key is absent or cannot be parsed.
 */
object NewsProvider {

  data class NewsProviderModel(val channels: List<NewsChannelModel>? = null)

  private const val REMOTE_CONFIG_KEY = "news_configs"

  var model: NewsProviderModel? = null

  init {
    reload()
    EventBus.getDefault().register(this)
  }

  @Subscribe
  fun onReloadConfig(evt: RemoteConfig.ReloadEvent): Boolean {
    return reload()
  }

  private fun reload(): Boolean {
    model = RemoteConfig.parse(REMOTE_CONFIG_KEY, NewsProviderModel::class.java)
    return model != null
  }
}
