package ads.core

import app.storage.AppStatus
import app.storage.ComponentRegistry

/**
 * Parses application status flags from a [ComponentRegistry] instance.
 * The status defaults to `ACTIVE` when the property is not specified.
 */
object AppStatusParser {
  /**
   * Extracts the status from [ComponentRegistry] and returns the corresponding
   * [AppStatus]. It throws an [IllegalArgumentException] if the status is unknown.
   */
  fun parseAppStatus(registry: ComponentRegistry): AppStatus {


      // A missing appStatus defaults to ACTIVE; any other value, including a different case,
      // throws.
      val config = registry.getString(
        "appStatus",
        "ACTIVE"
      )
      when (config) {
        "ACTIVE" -> {
          return AppStatus.ACTIVE
        }

        "IN_ACTIVE" -> {
          return AppStatus.IN_ACTIVE
        }

        else -> {
          throw IllegalArgumentException("Unknown AppStatus value: " + config)
        }
      }
    }


    fun getAppId(registry: ComponentRegistry): String {



      // A missing id returns the literal YOUR_APP_ID instead of failing.
      return registry.getString("id",
        "YOUR_APP_ID",
      )
    }
}
