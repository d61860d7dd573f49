/*
 * Describes the JSON body of a Sentry event as nested immutable classes, each with a
 * Moshi-generated adapter. The top-level event carries tags, the module version, device, app, OS
 * and user contexts, free-form extras and an optional exception. The @Json annotations rename
 * properties to their wire keys.
 */
package ir.tapsell.sentry.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Sentry event payload, serialized through the generated Moshi adapters
@JsonClass(generateAdapter = true)
internal data class SentryEventModel(
    val platform: String,
    val level: String,
    val release: String,
    val tags: TagsModel,
    val message: String?,
    val modules: ModulesModel,
    val contexts: ContextModel,
    val extra: Map<String, Any>,
    val exception: ExceptionModel?
) {
	/**
	 * The package name is written under the key "app".
	 */
	@JsonClass(generateAdapter = true)
	internal data class TagsModel(
		val brand: String?,
		@Json(name = "app") val packageName: String,
		val engine: String,
		val targetSdkVersion: Int?,
		val minSdkVersion: Int?,
		val level: String,
		val os: String?
	)

    /**
     * Holds a single entry: the Tapsell version string, under the key "Tapsell".
     */
    @JsonClass(generateAdapter = true)
	internal data class ModulesModel(@Json(name = "Tapsell") val tapsellVersion: String)

    /**
     * Each context section is nullable. The user property resolves to the UserModel declared
     * directly on SentryEventModel, not a nested class.
     */
    @JsonClass(generateAdapter = true)
	internal data class ContextModel(
		val app: AppModel?,
		val os: OsModel?,
		val device: DeviceModel?,
		val user: UserModel?
	) {
		@JsonClass(generateAdapter = true)
		internal data class AppModel(
			val name: String?,
			val packageName: String?,
			val versionName: String?,
			val versionCode: Long?,
			val minSdk: Int?,
			val targetSdk: Int?
		)

		/**
		 * versionCode is the only non-null field here, so callers must always supply it.
		 */
		@JsonClass(generateAdapter = true)
		internal data class OsModel(
			val name: String?,
			val version: String?,
			val versionCode: Int,
			val rooted: Boolean?
		)

		/**
		 * simulator is the only required field; the memory and screen fields are written under
		 * snake_case keys.
		 */
		@JsonClass(generateAdapter = true)
		internal data class DeviceModel(
			val brand: String?,
			val model: String?,
			val family: String?,
			val architecture: String?,
			val manufacturer: String?,
			val orientation: String?,
			@Json(name = "memory_size") val memorySize: Long?,
			@Json(name = "free_memory") val freeMemory: Long?,
			@Json(name = "low_memory") val lowMemory: Boolean?,
			val simulator: Boolean,
			@Json(name = "screen_density") val screenDensity: Int?,
			@Json(name = "screen_dpi") val screenDpi: String?,
			@Json(name = "screen_resolution") val screenResolution: String?
		)
	}

	@JsonClass(generateAdapter = true)
	internal data class UserModel(
		@Json(name = "consent_status") val consentStatus: String?,
		@Json(name = "advertising_id") val advertisingId: String?,
		@Json(name = "android_id") val androidId: String?
	)

	/**
	 * values holds one Item per exception.
	 */
	@JsonClass(generateAdapter = true)
	internal data class ExceptionModel(
		val values: List<Item>
	) {
		@JsonClass(generateAdapter = true)
		internal data class Item(
			val type: String?,
			val value: String?,
			val module: String?,
			val stacktrace: StackTraceModel
		) {
			@JsonClass(generateAdapter = true)
			internal data class StackTraceModel(
				val frames: List<FrameModel>
			) {
				/**
				 * FrameModel is a plain class rather than a data class, so it has no generated
				 * equals or copy. Its module, function, inApp and lineNumber values are required.
				 */
				@JsonClass(generateAdapter = true)
				internal class FrameModel(
					val filename: String?,
					val module: String,
					@Json(name = "in_app") val inApp: Boolean,
					val function: String,
					@Json(name = "lineno") val lineNumber: Int
				)
			}
		}
	}
}
