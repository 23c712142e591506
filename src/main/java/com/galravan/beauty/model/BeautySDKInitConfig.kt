/*
 * Holds the SDK configuration, built only through Builder: appid is required up front, while
 * version code, version name and uid stay null unless set, and CosmosBeautySDK.init fills in
 * missing version fields.
 */
package com.galravan.beauty.model

class BeautySDKInitConfig private constructor(
  val appid: String,
  val userVersionCode: Int?,
  val userVersionName: String?,
  val uid: String?
) {
  class Builder(val appid: String) {
    private var userVersionCode: Int? = null
    private var uid: String? = null
    private var userVersionName: String? = null

    fun setUserVersionCode(userVersionCode: Int?): Builder {
      this@Builder.userVersionCode = userVersionCode
      return this@Builder
    }

    fun setUid(uid: String?): Builder {
      this@Builder.uid = uid
      return this@Builder
    }

    fun setUserVersionName(userVersionName: String?): Builder {
      this@Builder.userVersionName = userVersionName
      return this@Builder
    }

    /**
     * The constructor takes uid last, after the version fields, unlike the order of the setters.
     */
    fun build(): BeautySDKInitConfig {
      return BeautySDKInitConfig(appid, userVersionCode, userVersionName, uid)
    }
  }
}
