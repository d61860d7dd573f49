package messages

/** A source of messages; app.bridge7.CallbackAdapter's type 23 holds one. */
interface MessageSource
