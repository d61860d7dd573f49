/*
 * Lifecycle states for a Bluetooth headset and its SCO audio link.
 */
package app.audio;

public enum BluetoothScoState {
    UNINITIALIZED,
    ERROR,
    HEADSET_UNAVAILABLE,
    HEADSET_AVAILABLE,
    SCO_DISCONNECTING,
    SCO_CONNECTING,
    SCO_CONNECTED
}
