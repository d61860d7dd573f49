package app.storage

/** Whether the mediation backend serves this app; an inactive app requests no ads. */
enum class AppStatus {
    ACTIVE,
    IN_ACTIVE;

    fun isDisabled(): Boolean = this == IN_ACTIVE
}
