/*
 * Holds an optional advertising identifier and an optional limit-ad-tracking flag.
 */
package advertising

data class AdvertisingInfo(
  val id: String?, 
  val isLimitAdTrackingEnabled: Boolean?)
