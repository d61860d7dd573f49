package app.callbacks

/** How a work's content is laid out, as app.work.ShapeBounds declares it; no caller reads a member. */
class ContentScale
