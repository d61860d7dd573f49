/*
 * Wraps Android 13 platform calls behind plain methods so other code can reach them through one
 * object. Back handling runs through getBackDispatcher, then registerBackCallback and later
 * unregisterBackCallback with the same dispatcher and callback. The accessibility and Bundle
 * helpers forward a single property or typed lookup. toCameraEncoderProfiles copies a platform
 * EncoderProfiles into e_2, and getDynamicRangeProfile maps the recommended ten-bit profile key
 * through DynamicRangeMaps.
 */
package app.compat2

import app.task.DynamicRangeProfile
import g.a_2
import camerainfo.BillboardComponent
import dynamicrange.DynamicRangeMaps

import android.app.Activity
import android.hardware.camera2.CameraCharacteristics
import android.media.EncoderProfiles
import android.os.Build
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import androidx.annotation.RequiresApi
import androidx.camera.core.impl.d_2
import androidx.camera.core.impl.e_2
import androidx.camera.core.impl.f_2

/**
 * Lint makes callers check for API 33 (TIRAMISU) before using this object.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
object CompatApi {

    fun getBackDispatcher(activity: Activity): OnBackInvokedDispatcher {
        return activity.onBackInvokedDispatcher
    }

    /**
     * Both arguments are cast on entry, so anything other than the platform dispatcher and
     * callback throws ClassCastException; the callback is registered at default priority.
     */
    fun registerBackCallback(dispatcher: Any, callback: Any) {
        (dispatcher as OnBackInvokedDispatcher).registerOnBackInvokedCallback(
            OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback as OnBackInvokedCallback
        )
    }

    fun unregisterBackCallback(dispatcher: Any, callback: Any) {
        (dispatcher as OnBackInvokedDispatcher).unregisterOnBackInvokedCallback(
            callback as OnBackInvokedCallback
        )
    }

    fun getNodeUniqueId(info: AccessibilityNodeInfo): String? {
        return info.uniqueId
    }

    fun isNodeTextSelectable(info: AccessibilityNodeInfo): Boolean {
        return info.isTextSelectable
    }

    fun toCameraEncoderProfiles(profiles: EncoderProfiles): e_2 {
        // Despite the names, audio holds the default duration in seconds and video the recommended
        // file format, and both go to e_2.e in that order ahead of the two profile lists.
        val audio = profiles.defaultDurationSeconds
        val video = profiles.recommendedFileFormat
        val list: MutableList<d_2> = profiles.audioProfiles.map { audioProfile ->
            d_2(
                audioProfile.codec, audioProfile.bitrate,
                audioProfile.sampleRate, audioProfile.channels,
                audioProfile.profile, audioProfile.mediaType
            )
        }.toMutableList()
        val list2: MutableList<f_2> = profiles.videoProfiles.map { videoProfile ->
            f_2(
                videoProfile.codec, videoProfile.mediaType, videoProfile.bitrate,
                videoProfile.frameRate, videoProfile.width, videoProfile.height,
                videoProfile.profile, videoProfile.bitDepth, videoProfile.chromaSubsampling, videoProfile.hdrFormat
            )
        }.toMutableList()
        return e_2.e(audio, video, list, list2)
    }

    fun getParcelable(bundle: Bundle, name: String): Any? {
        return bundle.getParcelable(name, a_2::class.java)
    }

    fun getDynamicRangeProfile(component: BillboardComponent): DynamicRangeProfile? {
        // A missing characteristic gives null here, and the method then returns null without
        // looking anything up.
        val value = component.get(CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE) as Long?
        return if (value != null) {
            DynamicRangeMaps.profilesByKey[value] as DynamicRangeProfile?
        } else null
    }
}
