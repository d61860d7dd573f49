package data.model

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
}
