package app.player

import androidx.media3.common.Player

/** A media3 player command the billboard player asks about before using it; [ref] is media3's. */
enum class PlayerCommand(val ref: Int) {
    PREPARE(Player.COMMAND_PREPARE),
    PLAY_PAUSE(Player.COMMAND_PLAY_PAUSE),
    SET_VIDEO_SURFACE(Player.COMMAND_SET_VIDEO_SURFACE),
    GET_TRACKS(Player.COMMAND_GET_TRACKS),
    GET_VOLUME(Player.COMMAND_GET_VOLUME),
    GET_DEVICE_VOLUME(Player.COMMAND_GET_DEVICE_VOLUME),
}
