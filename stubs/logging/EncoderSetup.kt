// Stand-in for ML Kit's generated encoder configurator of its event-log protos (ML Kit is not
// served; named logging here). It registers no encoders: the event-log protos are not to be had.
package logging

import com.google.firebase.encoders.config.Configurator
import com.google.firebase.encoders.config.EncoderConfig

class EncoderSetup : Configurator {
    override fun configure(config: EncoderConfig<*>) {
    }

    companion object {
        @JvmField
        val INSTANCE = EncoderSetup()

        @JvmStatic
        fun ensureInitialized() {
        }
    }
}
