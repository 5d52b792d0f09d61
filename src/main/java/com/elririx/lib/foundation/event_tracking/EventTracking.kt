package com.elririx.lib.foundation.event_tracking

import android.content.Context
import com.elririx.lib.foundation.Foundation
import com.umeng.analytics.MobclickAgent

object EventTracking {

    class EventBuilder(private val name: String) {
        private val params = HashMap<String, Any>()

        fun addParam(key: String, value: String): EventBuilder {
            params[key] = value
            return this
        }

        /**
         * Hands the event to UMeng analytics, with the app's common parameters when asked; the
         * event's own params win over common ones of the same name.
         */
        fun send(context: Context, withCommonParameters: Boolean) {
            val all = if (withCommonParameters) Foundation.settings.parameters + params else params
            MobclickAgent.onEventObject(context, name, HashMap(all))
        }
    }
}
