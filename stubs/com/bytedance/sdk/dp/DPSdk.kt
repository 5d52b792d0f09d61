// Stand-in for Bytedance's content SDK (com.bytedance.sdk.dp), which is not served: a content
// service that can't be reached. Its draw widget is a plain fragment that shows, and it reports
// through the registered listener what an unreachable service reports: a request that starts and
// fails. It can always go back.
package com.bytedance.sdk.dp

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

object DPSdk {
    /**
     * Does nothing here, whereas the real SDK's init sets the SDK up with the given config.
     */
    fun init(context: Context, config: DPSdkConfig) {}

    fun factory(): DPWidgetFactory = DPWidgetFactory
}

class DPSdkConfig private constructor() {
    class Builder {
        /**
         * Every setter here discards its value, and build() returns the same empty config. The
         * real builder keeps these settings.
         */
        fun debug(debug: Boolean) = this
        fun needInitAppLog(need: Boolean) = this
        fun partner(partner: String) = this
        fun secureKey(secureKey: String) = this
        fun appId(appId: String) = this
        fun preloadDraw(preload: Boolean) = this
        fun build() = DPSdkConfig()
    }
}

class DPWidgetDrawParams private constructor() {
    companion object {
        @JvmStatic
        fun obtain() = DPWidgetDrawParams()
    }

    var codeId = ""
        private set
    var drawListener: IDPDrawListener? = null
        private set
    var drawAdListener: IDPAdListener? = null
        private set

    fun adCodeId(codeId: String) = apply { this.codeId = codeId }
    fun adOffset(offset: Int) = this
    /**
     * The close listener is dropped here, so onClose is never called, unlike the real widget's
     * close button.
     */
    fun hideClose(hide: Boolean, onClose: View.OnClickListener?) = this
    fun showGuide(show: Boolean) = this
    fun progressBarStyle(style: Int) = this
    fun listener(listener: IDPDrawListener) = apply { drawListener = listener }
    fun adListener(listener: IDPAdListener) = apply { drawAdListener = listener }
}

interface IDPWidget {
    val fragment: Fragment
    fun canBackPress(): Boolean
    fun destroy()
}

object DPWidgetFactory {
    fun createDraw(params: DPWidgetDrawParams): IDPWidget = DPDrawWidget(params)
}

class DPDrawWidget(params: DPWidgetDrawParams) : IDPWidget {
    override val fragment = DPDrawFragment().also { it.params = params }
    override fun canBackPress() = true

    /** A destroyed widget reports nothing more. */
    override fun destroy() {
        fragment.params = null
    }
}

class DPDrawFragment : Fragment() {
    var params: DPWidgetDrawParams? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = "内容服务无法连接"
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val params = params ?: return
        val info = mapOf("ad_code_id" to params.codeId)
        params.drawListener?.onDPRequestStart(info)
        params.drawListener?.onDPRequestFail(-1, "content service unreachable", info)
    }
}

interface IDPDrawListener {
    fun onDPRefreshFinish()
    fun onDPPageChange(position: Int)
    fun onDPVideoPlay(info: Map<String, *>?)
    fun onDPVideoPause(info: Map<String, *>?)
    fun onDPVideoContinue(info: Map<String, *>?)
    fun onDPVideoCompletion(info: Map<String, *>?)
    fun onDPVideoOver(info: Map<String, *>?)
    fun onDPClose()
    fun onDPReportResult(isSucceed: Boolean, info: Map<String, *>?)
    fun onDPRequestStart(info: Map<String, *>?)
    fun onDPRequestFail(code: Int, msg: String?, info: Map<String, *>?)
    fun onDPRequestSuccess(list: MutableList<Map<String, *>>?)
    fun onDPClickAvatar(info: Map<String, *>?)
    fun onDPClickAuthorName(info: Map<String, *>?)
    fun onDPClickComment(info: Map<String, *>?)
    fun onDPClickLike(isLike: Boolean, info: Map<String, *>?)
}

interface IDPAdListener {
    fun onDPAdRequest(info: Map<String, *>?)
    fun onDPAdRequestSuccess(info: Map<String, *>?)
    fun onDPAdRequestFail(code: Int, msg: String?, info: Map<String, *>?)
    fun onDPAdFillFail(info: Map<String, *>?)
    fun onDPAdShow(info: Map<String, *>?)
    fun onDPAdPlayStart(info: Map<String, *>?)
    fun onDPAdPlayPause(info: Map<String, *>?)
    fun onDPAdPlayContinue(info: Map<String, *>?)
    fun onDPAdPlayComplete(info: Map<String, *>?)
    fun onDPAdClicked(info: Map<String, *>?)
}
