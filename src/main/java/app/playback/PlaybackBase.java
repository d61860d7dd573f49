/*
 * Abstract BridgeComponent subclass that declares no members of its own.
 */
package app.playback;

import app.bridge5.BridgeComponent;

public abstract class PlaybackBase extends BridgeComponent {
}
