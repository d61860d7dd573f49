package app.sqlite

/** The open-helper callback in which a DatabaseCallbackException arose. */
enum class CallbackName { ON_CONFIGURE, ON_CREATE, ON_UPGRADE, ON_DOWNGRADE, ON_OPEN }
