/*
 * Single entry point of the beauty SDK: init sets up the context holders, builds a completed
 * config, enables toasts and starts CV setup, then launches authentication and detector
 * preparation. Authentication results pass through AuthStateListenerWrapper into the cached
 * authResult, which authorizationStatus returns. Both requestAuthentication and
 * prepareBeautyResource report failure at once when no network is available. The create functions
 * return new module instances, and the logcat functions switch MDLog output on and off.
 */
package com.galravan.beauty

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.galravan.beauty.inter.OnAuthenticationStateListener
import com.galravan.beauty.inter.OnBeautyResourcePreparedListener
import com.galravan.beauty.model.AuthResult
import com.galravan.beauty.model.BeautySDKInitConfig
import com.galravan.beauty.module.IMMRenderModuleManager
import com.galravan.beauty.module.beauty.IBeautyModule
import com.galravan.beauty.module.lookup.ILookupModule
import com.galravan.beauty.module.sticker.IStickerModule
import com.galravan.mdlog.MDLog
import com.galravan.mdlog.XLogImpl
import com.immomo.cvcenter.CVCenter
import com.immomo.doki.DokiContextHolder
import com.mm.beauty.license.BeautyResourceState
import com.mm.beauty.license.DetectorPreparedCallback
import com.mm.beauty.license.LicenseCheckTask
import com.mm.beauty.lookup.LookupFilterModule
import com.mm.beauty.beauty.BeautyModuleImpl
import com.mm.beauty.render.RenderModuleManager
import com.mm.beauty.sticker.StickerModule
import com.mm.mmutil.NetUtils
import com.mm.mmutil.app.AppContext
import com.mm.mmutil.task.ThreadUtils
import com.mm.mmutil.toast.Toaster

object CosmosBeautySDK {

  /**
   * Assigned in init; reading it before init throws UninitializedPropertyAccessException.
   */
  lateinit var initConfig: BeautySDKInitConfig
  /**
   * Stays null until the first result reaches AuthStateListenerWrapper, which also writes the
   * offline failure.
   */
  var authResult: AuthResult? = null

  private fun initCV() {
    CVCenter.getInstance().init(AppContext.getContext(), CvInitListener())
  }

  /**
   * check and copy
   */
  private fun checkParams(
    context: Context, beautySDKInitConfig: BeautySDKInitConfig
  ): BeautySDKInitConfig {
    // Rebuilds the config so that missing version fields are filled from the installed package,
    // while appid and uid are copied as given.
    val builder = BeautySDKInitConfig.Builder(beautySDKInitConfig.appid)
      .setUid(beautySDKInitConfig.uid)
      .setUserVersionCode(
        beautySDKInitConfig.userVersionCode
          ?: kotlin.run {
            val pm = context.packageManager
            // Stays -1 when the package lookup fails.
            var code = -1
            try {
              code = pm.getPackageInfo(context.packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
              e.printStackTrace()
            }

            code
          }
      )
      .setUserVersionName(
        beautySDKInitConfig.userVersionName ?: kotlin.run {
          val pm = context.packageManager
          // A null versionName or a failed lookup both give an empty string.
          var name = ""
          try {
            name = pm.getPackageInfo(context.packageName, 0).versionName ?: ""
          } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
          }

          name
        }
      )

    return builder.build()
  }

  fun init(
    context: Context,
    beautySDKInitConfig: BeautySDKInitConfig,
    authenticationStateListener: OnAuthenticationStateListener,
    onBeautyResourcePreparedListener: OnBeautyResourcePreparedListener
  ) {
    // These holders get the raw context first, because initCV below reads AppContext.getContext().
    DokiContextHolder.init(context)
    AppContext.init(context)

    // Package lookups and toasts use the application context rather than the caller's context.
    val safeContext = context.applicationContext
    initConfig = checkParams(safeContext, beautySDKInitConfig)

    Toaster.doEnable(safeContext)
    initCV()

    // do auth
    requestAuthentication(authenticationStateListener)

    // prepare beauty resource
    prepareBeautyResource(onBeautyResourcePreparedListener)
  }

  /**
   * just get the cached authentication status
   */
  fun authorizationStatus(): AuthResult? {
    return authResult
  }

  fun prepareBeautyResource(onBeautyResourcePreparedListener: OnBeautyResourcePreparedListener? = null) {
    // This check runs before the cache lookup, so going offline reports false even after the
    // detector was prepared earlier.
    if (!NetUtils.isNetworkAvailable()) {
      onBeautyResourcePreparedListener?.onResult(false)
      return
    }

    // reuse the cached result if the detector was already prepared
    val prepared = BeautyResourceState.prepared
    if (prepared != null) {
      onBeautyResourcePreparedListener?.onResult(prepared)
      return
    }

    // The listener, possibly null, is passed into DetectorPreparedCallback, which receives the
    // detector result.
    CVCenter.getInstance().prepareDetector(DetectorPreparedCallback(onBeautyResourcePreparedListener), intArrayOf(1))
  }

  fun requestAuthentication(listener: OnAuthenticationStateListener?) {
    // Wrapping happens before the network check so that the offline failure is also cached in
    // authResult and reported.
    val onAuthenticationStateListener = AuthStateListenerWrapper(listener)

    if (!NetUtils.isNetworkAvailable()) {
      onAuthenticationStateListener.onResult(AuthResult(false, -1006, "无网络"))
      return
    }

    // When online, LicenseCheckTask gets the wrapper and delivers its result through the wrapper's
    // onResult.
    ThreadUtils.execute(2, LicenseCheckTask(onAuthenticationStateListener))
  }

  /**
   * render module | (beauty/lookup/sticker/etc ...)
   */
  fun createRenderModuleManager(): IMMRenderModuleManager {
    // Each create function returns a new instance on every call; nothing is cached here.
    return RenderModuleManager()
  }

  fun createLoopupModule(): ILookupModule {
    return LookupFilterModule()
  }

  fun createBeautyModule(): IBeautyModule {
    return BeautyModuleImpl()
  }

  fun createStickerModule(): IStickerModule {
    return StickerModule()
  }

  /**
   * Logcat
   *
   * When a path is given, logs are also written to files in that directory.
   */
  fun openLogcat(path: String? = null) {
    // With a null or empty path, the log implementation is left as it is and only console output
    // and the level change.
    if (!TextUtils.isEmpty(path)) {
      XLogImpl.open(true, 0, null, path, "mdlog_")
      // Sets the appender's maximum file size to 30 * 10 * 1024 = 307200.
      XLogImpl.appenderSetMaxFileSize(30 * 10 * 1024)
      MDLog.setLogImp(XLogImpl())
    }

    // 是否打印调用栈信息
    MDLog.setOpenStackInfo(true)
    // 是否打印控制台日志
    MDLog.setConsoleLogOpen(true)
    // 设置Log默认输出等级
    MDLog.setLevel(0)
  }

  /**
   * Only turns off console output and sets level 7; a file appender installed by openLogcat stays
   * in place.
   */
  fun closeLogcat() {
    MDLog.setConsoleLogOpen(false)
    MDLog.setLevel(7)
  }
}
