// Stand-in for ML Kit's internal event builder of its event log (ML Kit is not served): the model
// type and options of one event, and the log options set when the event is serialised.
package options

import app.collections.ModelConfig
import app.collections.ModelType

class OptionsBuilder {
    @JvmField
    var type: ModelType? = null

    @JvmField
    var config: ModelConfig? = null

    @JvmField
    var options: Any? = null
}
