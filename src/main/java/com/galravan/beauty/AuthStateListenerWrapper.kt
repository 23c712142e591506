/*
 * Caches every authentication result in CosmosBeautySDK.authResult, forwards it to the optional
 * listener, then reports any failure.
 */
package com.galravan.beauty

import com.galravan.beauty.inter.OnAuthenticationStateListener
import com.galravan.beauty.model.AuthResult
import com.mm.beauty.mmfile.AuthErrorReporter

class AuthStateListenerWrapper(private val listener: OnAuthenticationStateListener?) :
  OnAuthenticationStateListener {
  override fun onResult(result: AuthResult) {
    CosmosBeautySDK.authResult = result
    listener?.onResult(result)

    if (!result.isSucceed) {
      // Any failure code other than -1003, including the -1006 no-network code, is reported as
      // -1002.
      val errorCode = if (result.code == -1003) -1003 else -1002
      AuthErrorReporter.report(errorCode, result.msg)
    }
  }
}
