/*
 * Eight mode options numbered 0 to 7 in declaration order; value holds that number, and the
 * companion object is empty.
 */
package com.jalderix.nitro.sound

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
enum class AVModeIOSOption(
  @field:DoNotStrip
  @Keep
  val value: Int
) {
  GAMECHATAUDIO(0),
  MEASUREMENT(1),
  MOVIEPLAYBACK(2),
  SPOKENAUDIO(3),
  VIDEOCHAT(4),
  VIDEORECORDING(5),
  VOICECHAT(6),
  VOICEPROMPT(7);

  companion object {
  }
}
