/*
 * Gives the player only a MediaCodec video renderer and a MediaCodec audio renderer, both with the
 * default codec selector and the owner's context; the text and metadata outputs are ignored, so no
 * subtitle or metadata renderer exists.
 */
package app.player

import android.os.Handler
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.metadata.MetadataOutput
import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener

class PlayerRenderersFactory(
    val owner: VideoPlayer
) : RenderersFactory {
    override fun createRenderers(
        handler: Handler,
        videoRendererEventListener: VideoRendererEventListener,
        audioRendererEventListener: AudioRendererEventListener,
        textOutput: TextOutput,
        metadataOutput: MetadataOutput
    ): Array<Renderer> = arrayOf(
        MediaCodecVideoRenderer(
            owner.context,
            MediaCodecSelector.DEFAULT,
            0L,
            handler,
            videoRendererEventListener,
            0
        ),
        MediaCodecAudioRenderer(
            owner.context,
            MediaCodecSelector.DEFAULT,
            handler,
            audioRendererEventListener
        )
    )
}
