package app.config

import android.content.Context

/** The context whose app's manifest meta-data a reader (ValueHolder's kind 25) reads. */
class MetaDataSource(@JvmField val context: Context)
