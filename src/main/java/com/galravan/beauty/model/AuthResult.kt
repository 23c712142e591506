package com.galravan.beauty.model

/**
 * msg may be null, as when a failure carries no message.
 */
data class AuthResult(val isSucceed: Boolean, val code: Int, val msg: String?)
