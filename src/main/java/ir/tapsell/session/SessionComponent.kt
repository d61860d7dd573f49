/*
 * Marks the session feature as a ComponentInterface; it declares no members of its own.
 */
package ir.tapsell.session

import ad.bridge.ComponentInterface

class SessionComponent : ComponentInterface
