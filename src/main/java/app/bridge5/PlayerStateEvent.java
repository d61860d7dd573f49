/*
 * Notifies one Player.Listener about a single aspect of a PlayerState, chosen by an integer event
 * type. The event is passed to a listener set, which calls invoke once per listener. invoke reads
 * the matching field from the shared state object at that moment and calls the corresponding
 * listener method.
 */
package app.bridge5;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;

public final class PlayerStateEvent implements ListenerSet.Event {
    public final int eventType;
    public final PlayerState state;

    /**
     * The state comes first in the arguments and the event type last, the reverse of the field
     * order.
     */
    public PlayerStateEvent(PlayerState playerState, int i) {
        this.eventType = i;
        this.state = playerState;
    }

    /**
     * The state is read per listener call, so every listener sees whatever the PlayerState holds
     * when it is reached.
     */
    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        Player.Listener listener = (Player.Listener) obj;
        // Codes 0 to 19 each select one callback. Any other value, negative or above 19, reaches
        // the isLoading callback.
        switch (this.eventType) {
            case 0:
                int playbackState = this.state.playbackState;
                listener.onPlaybackStateChanged(playbackState);
                return;
            case 1:
                int suppressionReason = this.state.playbackSuppressionReason;
                listener.onPlaybackSuppressionReasonChanged(suppressionReason);
                return;
            case 2:
                boolean isPlaying = this.state.isPlaying;
                listener.onIsPlayingChanged(isPlaying);
                return;
            case 3:
                PlaybackParameters playbackParameters = this.state.playbackParameters;
                listener.onPlaybackParametersChanged(playbackParameters);
                return;
            case 4:
                int repeatMode = this.state.repeatMode;
                listener.onRepeatModeChanged(repeatMode);
                return;
            case 5:
                boolean shuffleModeEnabled = this.state.shuffleModeEnabled;
                listener.onShuffleModeEnabledChanged(shuffleModeEnabled);
                return;
            case 6:
                MediaMetadata playlistMetadata = this.state.playlistMetadata;
                listener.onPlaylistMetadataChanged(playlistMetadata);
                return;
            case 7:
                float volume = this.state.volume;
                listener.onVolumeChanged(volume);
                return;
            case 8:
                AudioAttributes audioAttributes = this.state.audioAttributes;
                listener.onAudioAttributesChanged(audioAttributes);
                return;
            // Codes 9 and 10 both report cues. Code 9 passes only the list inside the group,
            // reaching the list overload of onCues, and throws NullPointerException if cueGroup is
            // null. Code 10 passes the CueGroup object to the group overload.
            case 9:
                CueGroup cueGroup = this.state.cueGroup;
                listener.onCues(cueGroup.cues);
                return;
            case 10:
                CueGroup currentCueGroup = this.state.cueGroup;
                listener.onCues(currentCueGroup);
                return;
            case 11:
                DeviceInfo deviceInfo = this.state.deviceInfo;
                listener.onDeviceInfoChanged(deviceInfo);
                return;
            // Volume and mute state are sent together, matching the two-argument callback.
            case 12:
                int deviceVolume = this.state.deviceVolume;
                boolean deviceMuted = this.state.deviceMuted;
                listener.onDeviceVolumeChanged(deviceVolume, deviceMuted);
                return;
            case 13:
                VideoSize videoSize = this.state.videoSize;
                listener.onVideoSizeChanged(videoSize);
                return;
            case 14:
                long seekBackIncrementMs = this.state.seekBackIncrementMs;
                listener.onSeekBackIncrementChanged(seekBackIncrementMs);
                return;
            case 15:
                long seekForwardIncrementMs = this.state.seekForwardIncrementMs;
                listener.onSeekForwardIncrementChanged(seekForwardIncrementMs);
                return;
            case 16:
                long maxSeekToPreviousPositionMs = this.state.maxSeekToPreviousPositionMs;
                listener.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
                return;
            case 17:
                TrackSelectionParameters trackSelectionParameters = this.state.trackSelectionParameters;
                listener.onTrackSelectionParametersChanged(trackSelectionParameters);
                return;
            case 18:
                Tracks tracks = this.state.currentTracks;
                listener.onTracksChanged(tracks);
                // Code 19 reports the current item's mediaMetadata. Code 6 reports the separate
                // playlistMetadata field of the same type.
                return;
            case 19:
                MediaMetadata mediaMetadata = this.state.mediaMetadata;
                listener.onMediaMetadataChanged(mediaMetadata);
                return;
            default:
                boolean isLoading = this.state.isLoading;
                listener.onIsLoadingChanged(isLoading);
                return;
        }
    }
}
