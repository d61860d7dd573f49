package app.callbacks

/** The fallback a work of type [T] takes, as app.work.ShapeBounds declares it; no caller reads a member. */
class FallbackSpec<T>
