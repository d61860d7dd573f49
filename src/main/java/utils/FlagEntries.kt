package utils

import app.events.ValueSubject

/** The flag kept for [key] in [flags], made on first use. */
fun flagEntry(key: String, flags: MutableMap<String, ValueSubject<Boolean>>): ValueSubject<Boolean> =
    flags.getOrPut(key) { ValueSubject() }
