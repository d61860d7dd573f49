// Stands in for react-native-otp-verify's module class (npm only, no Maven artifact): its callers
// read only its log tag, through the shrunk static c().
package com.faizal.OtpVerify

object OtpVerifyModule {
    @JvmStatic
    fun c(): String = "OtpVerifyModule"
}
