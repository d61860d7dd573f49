/*
 * Builds camera session states and compares an old state with a new one to decide which layers of
 * the camera configuration must be redone. It also finds a cursor column by name with fallbacks.
 * normalizeState turns a possibly null state into a usable one. diffStates takes the previous
 * state, which may be null, and returns flags that widen from outputs to device to live controls.
 * getColumnIndexOrThrow tries several spellings of a column name before throwing with the list of
 * available columns.
 */
package app.collections

import android.database.Cursor
import android.os.Build
import android.util.Log
import com.mrousavy.camera.core.types.OutputOrientation
import com.mrousavy.camera.core.types.Torch
import com.mrousavy.camera.core.types.VideoStabilizationMode
import camera.CameraSessionState
import camera.ConfigDifference
import camera.NoneState

object CameraStateHelper {

    fun normalizeState(state: CameraSessionState?): CameraSessionState =
        if (state != null) {
            // A given state is rebuilt field by field into a new CameraSessionState object, whose
            // fields refer to the same values.
            CameraSessionState(
                state.device,
                state.preview,
                state.photo,
                state.video,
                state.frameProcessor,
                state.codeScanner,
                state.minFps,
                state.maxFps,
                state.enableLocation,
                state.outputOrientation,
                state.format,
                state.photoHdr,
                state.torch,
                state.videoStabilizationMode,
                state.exposure,
                state.zoom,
                state.isActive,
                state.audio
            )
        } else {
            // Positional defaults for a null state: no device, all four outputs and audio set to
            // NoneState, no fps range, location off, device orientation, no format, HDR off, torch
            // and stabilization off, no exposure, zoom 1.0, inactive.
            CameraSessionState(
                null,
                NoneState(),
                NoneState(),
                NoneState(),
                NoneState(),
                NoneState(),
                null,
                null,
                false,
                OutputOrientation.DEVICE,
                null,
                false,
                Torch.OFF,
                VideoStabilizationMode.OFF,
                null,
                1.0f,
                false,
                NoneState()
            )
        }

    fun diffStates(oldState: CameraSessionState?, newState: CameraSessionState): ConfigDifference {
        // isDiff marks changes to any output, HDR, stabilization, format or fps bound.
        val isDiff = oldState?.photo != newState.photo || oldState.video != newState.video || oldState.photoHdr != newState.photoHdr ||
                oldState.videoStabilizationMode != newState.videoStabilizationMode || oldState.frameProcessor != newState.frameProcessor ||
                oldState.codeScanner != newState.codeScanner || oldState.preview != newState.preview || oldState.format != newState.format ||
                oldState.minFps != newState.minFps || oldState.maxFps != newState.maxFps
        // Each flag includes the one before it: inputChanged adds a device switch, and diff adds
        // torch, zoom and exposure. If only zoom changes, inputChanged=false, isDiff=false and
        // diff=true.
        val inputChanged = isDiff || oldState?.device != newState.device
        val diff = inputChanged || oldState?.torch != newState.torch || oldState.zoom != newState.zoom ||
                oldState.exposure != newState.exposure
        // Activity, orientation and location are compared on their own and feed none of the first
        // three flags. With a null old state, each is compared against null and so reads as
        // changed.
        return ConfigDifference(
            inputChanged,
            isDiff,
            diff,
            oldState?.isActive != newState.isActive,
            oldState?.outputOrientation != newState.outputOrientation,
            oldState?.enableLocation != newState.enableLocation
        )
    }

    @JvmStatic
    fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int {
        // Tries the exact name first, then the same name wrapped in backticks.
        var columnIndex = cursor.getColumnIndex(name)
        if (columnIndex < 0) {
            columnIndex = cursor.getColumnIndex("`$name`")
            if (columnIndex < 0) {
                columnIndex = -1
                // Look for a column whose name ends with the requested one after a dot
                if (Build.VERSION.SDK_INT <= 25 && name.length != 0) {
                    val columnNames = cursor.getColumnNames()
                    val dotSuffix = "." + name
                    val backtickSuffix = "`." + name
                    var index = 0
                    while (true) {
                        if (index >= columnNames.size) break
                        val columnName = columnNames[index]
                        // The length bound requires at least one character plus the dot. For name
                        // "id": "t.id" (length 4 ≥ 4, ends ".id") matches, "`t`.id" matches
                        // through the backtick suffix, and "tid" fails the length check.
                        if (columnName.length < name.length + 2 ||
                            (!columnName.endsWith(dotSuffix) && (columnName[0] != '`' || !columnName.endsWith(backtickSuffix)))
                        ) {
                            index++
                        } else {
                            columnIndex = index
                            break
                        }
                    }
                }
            }
        }
        if (columnIndex >= 0) {
            return columnIndex
        }
        // If collecting the column names fails, that failure is logged and "unknown" is used, so
        // the missing-column error is still thrown.
        throw IllegalArgumentException(
            "column '$name' does not exist." + " Available columns: " + try {
                cursor.getColumnNames().joinToString()
            } catch (e: Exception) {
                Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                "unknown"
            }
        )
    }
}
