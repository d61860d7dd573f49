package common

/** The state that io.sentry.internal.debugmeta.c_2 (kind 3) keeps beside the TaggedHolder it wraps. */
class HolderState
