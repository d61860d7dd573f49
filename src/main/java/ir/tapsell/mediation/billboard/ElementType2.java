/*
 * Names the eight kinds of element a billboard can hold.
 */
package ir.tapsell.mediation.billboard;

public enum ElementType2 {
    Webview,
    Image,
    Button,
    Video,
    Rectangle,
    Icon,
    DeviceBackButton,
    Progress
}
