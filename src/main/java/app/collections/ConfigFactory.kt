package app.collections

import app.gradient.GradientHolder

/** Makes the log event (model type and options) that a model module hands to the event logger. */
interface ConfigFactory {
    fun createConfig(): GradientHolder
}
