/*
 * Embeds the SDK's immersive short-video draw widget in a page fragment and records each widget
 * and ad callback as a tracking event. initData builds the widget from the ad position in
 * PangolinProvider.model and places the widget's fragment into root_layout through the child
 * fragment manager. The widget is stored in iDPWidget, and the back, lifecycle and visibility
 * overrides forward to it. All callbacks pass through upEvent, which turns the callback name and
 * its maps into string parameters.
 */
package com.elririx.pangolin.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.elririx.clips.R
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.elririx.lib.foundation.event_tracking.EventTracking
import com.elririx.pangolin.PangolinProvider
import com.elririx.view.ui.fragment.basefragment.KnewBaseFragment

class PangolinImmersiveVideoFragment : KnewBaseFragment() {

  /**
   * It is lazy because childFragmentManager can only be read once the fragment is attached, not
   * while it is being constructed.
   */
  val manager: FragmentManager by lazy { childFragmentManager }
  /**
   * This stays null until initData creates the widget, so the overrides below do nothing for the
   * widget before then.
   */
  var iDPWidget: IDPWidget? = null
  /**
   * It is captured when each fragment instance is constructed, so a new instance picks up the
   * latest reloaded config. It is empty when the config is missing.
   */
  private val adPositionId = PangolinProvider.model?.ad_position_id ?: ""

  override fun initView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(
      R.layout.fragment_container_pangolin,
      container,
      false
    )
  }

  /**
   * A freshly built widget fragment replaces whatever is in root_layout. commitAllowingStateLoss
   * avoids the exception a plain commit throws after state is saved, but the change can then be
   * lost on restore.
   */
  override fun initData() {
    manager.beginTransaction()
      .replace(R.id.root_layout, initDrawWidget())
      .commitAllowingStateLoss()
  }

  override fun initDataBefore() {}

  private fun initDrawWidget(): Fragment {
    // Both listeners only forward each callback to upEvent. The one exception is onDPReportResult,
    // which also shows a success or failure toast.
    val params = DPWidgetDrawParams.obtain()
      .adCodeId(adPositionId)
      .adOffset(0)
      .hideClose(true, null)
      .showGuide(true)
      .progressBarStyle(1)
      .listener(object : IDPDrawListener {
        override fun onDPRefreshFinish() {
          upEvent("onDPRefreshFinish")
        }

        override fun onDPPageChange(position: Int) {
          // The position is sent as text; for example, page 3 is recorded as position="3".
          val map = hashMapOf<String, String>("position" to position.toString())
          upEvent("onDPPageChange", hashMapParams = map)
        }

        override fun onDPVideoPlay(info: Map<String, *>?) {
          upEvent("onDPVideoPlay", dataMap = info)
        }

        override fun onDPVideoPause(info: Map<String, *>?) {
          upEvent("onDPVideoPause", dataMap = info)
        }

        override fun onDPVideoContinue(info: Map<String, *>?) {
          upEvent("onDPVideoContinue", dataMap = info)
        }

        override fun onDPVideoCompletion(info: Map<String, *>?) {
          upEvent("onDPVideoCompletion", dataMap = info)
        }

        override fun onDPVideoOver(info: Map<String, *>?) {
          upEvent("onDPVideoOver", dataMap = info)
        }

        override fun onDPClose() {
          upEvent("onDPClose")
        }

        override fun onDPReportResult(isSucceed: Boolean, info: Map<String, *>?) {
          val params = hashMapOf<String, String>(
            "isSucceed" to isSucceed.toString()
          )
          upEvent("onDPReportResult", dataMap = info, hashMapParams = params)
          if (isSucceed) {
            Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT).show()
          } else {
            Toast.makeText(context, "举报失败，请稍后再试", Toast.LENGTH_SHORT).show()
          }
        }

        override fun onDPRequestStart(info: Map<String, *>?) {
          upEvent("onDPRequestStart", dataMap = info)
        }

        override fun onDPRequestFail(code: Int, msg: String?, info: Map<String, *>?) {
          // A null msg is recorded as the text "null", because Kotlin's toString() on a null
          // reference returns that string.
          val params = hashMapOf<String, String>(
            "code" to code.toString(),
            "msg" to msg.toString()
          )
          upEvent("onDPRequestFail", dataMap = info, hashMapParams = params)
        }

        override fun onDPRequestSuccess(list: MutableList<Map<String, *>>?) {
          // All returned items are flattened into one map, skipping null items and null keys. For
          // a key shared by several items, only the last one's value is kept: items {id=1} and
          // {id=2} send only id=2.
          val params = hashMapOf<String, String>()
          list?.forEach { m ->
            m?.forEach { entry ->
              entry.key?.let { k ->
                params[k] = entry.value.toString()
              }
            }
          }
          upEvent("onDPRequestSuccess", hashMapParams = params)
        }

        override fun onDPClickAvatar(info: Map<String, *>?) {
          upEvent("onDPClickAvatar", dataMap = info)
        }

        override fun onDPClickAuthorName(info: Map<String, *>?) {
          upEvent("onDPClickAuthorName", dataMap = info)
        }

        override fun onDPClickComment(info: Map<String, *>?) {
          upEvent("onDPClickComment", dataMap = info)
        }

        override fun onDPClickLike(isLike: Boolean, info: Map<String, *>?) {
          val params = hashMapOf<String, String>(
            "isLike" to isLike.toString()
          )
          upEvent("onDPClickLike", dataMap = info, hashMapParams = params)
        }
      })
      .adListener(object : IDPAdListener {
        override fun onDPAdRequest(info: Map<String, *>?) {
          upEvent("onDPAdRequest", dataMap = info)
        }

        override fun onDPAdRequestSuccess(info: Map<String, *>?) {
          upEvent("onDPAdRequestSuccess", dataMap = info)
        }

        override fun onDPAdRequestFail(code: Int, msg: String?, info: Map<String, *>?) {
          val params = hashMapOf<String, String>(
            "code" to code.toString(),
            "msg" to msg.toString()
          )
          upEvent("onDPAdRequestFail", dataMap = info, hashMapParams = params)
        }

        override fun onDPAdFillFail(info: Map<String, *>?) {
          upEvent("onDPAdFillFail", dataMap = info)
        }

        override fun onDPAdShow(info: Map<String, *>?) {
          upEvent("onDPAdShow", dataMap = info)
        }

        override fun onDPAdPlayStart(info: Map<String, *>?) {
          upEvent("onDPAdPlayStart", dataMap = info)
        }

        override fun onDPAdPlayPause(info: Map<String, *>?) {
          upEvent("onDPAdPlayPause", dataMap = info)
        }

        override fun onDPAdPlayContinue(info: Map<String, *>?) {
          upEvent("onDPAdPlayContinue", dataMap = info)
        }

        override fun onDPAdPlayComplete(info: Map<String, *>?) {
          upEvent("onDPAdPlayComplete", dataMap = info)
        }

        override fun onDPAdClicked(info: Map<String, *>?) {
          upEvent("onDPAdClicked", dataMap = info)
        }
      })
    // The widget is kept so that the back, lifecycle and destroy overrides can reach it. Its
    // fragment is what initData inserts.
    iDPWidget = DPSdk.factory().createDraw(params)
    return iDPWidget!!.fragment
  }

  // Sends a "pangolin_event" with the callback name and all given parameters
  private fun upEvent(
    name: String,
    dataMap: Map<String, *>? = null,
    hashMapParams: HashMap<String, String>? = null
  ) {
    // Nothing is sent once the fragment has no context. Parameters are added in a fixed order:
    // first action, then dataMap entries with key and value turned into text (null becomes
    // "null"), then hashMapParams.
    context?.let { ctx ->
      EventTracking.EventBuilder("pangolin_event")
        .addParam("action", name)
        .apply {
          dataMap?.forEach { entry ->
            addParam(entry.key.toString(), entry.value.toString())
          }
        }
        .apply {
          hashMapParams?.forEach { entry ->
            addParam(entry.key, entry.value)
          }
        }
        .send(ctx, true)
    }
  }

  override fun onBackPress(): Boolean {
    // When the widget's canBackPress() is false, the press is consumed here and the base class is
    // not asked. When there is no widget yet, the base class decides.
    iDPWidget?.let {
      if (!it.canBackPress()) {
        return true
      }
    }
    return super.onBackPress()
  }

  override fun onResume() {
    super.onResume()
    // The host's resume and pause are passed on so the widget fragment follows this page's state.
    iDPWidget?.fragment?.onResume()
  }

  override fun onPause() {
    super.onPause()
    iDPWidget?.fragment?.onPause()
  }

  /**
   * Pager adapters set the visibility hint on this host fragment only, so it is forwarded to the
   * widget fragment. Hidden changes are forwarded the same way below.
   */
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    iDPWidget?.fragment?.setUserVisibleHint(isVisibleToUser)
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    iDPWidget?.fragment?.onHiddenChanged(hidden)
  }

  override fun onDestroy() {
    super.onDestroy()
    // The widget is released after the base class has run its own onDestroy.
    iDPWidget?.destroy()
  }

  override fun getPageName(): String? {
    return "穿山甲-沉浸式小视频"
  }
}
