/*
 * Holds a name, a value, an alias array and a secure flag, compared field by field.
 */
package data.model

import java.util.Objects

class NameRule {
    var name: String? = null
    var value: String? = null
    var aliases: Array<String>? = null
    var secure = false

    override fun equals(other: Any?): Boolean {
        if (other != null && other is NameRule) {
            return name == other.name &&
                    value == other.value &&
                    aliases.contentEquals(other.aliases) &&
                    secure == other.secure
        }
        return false
    }

    override fun hashCode(): Int = Objects.hash(name, value, aliases?.contentHashCode(), secure)
}
