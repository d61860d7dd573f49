package runners

import app.support3.DeferredRunner

/**
 * The mediator's two start-up stages: [primary] is ready once the ad networks' configs are known,
 * so the network adapters start then; [secondary] once a network has its adapters, so requests
 * wait for it.
 */
class RunnerProvider {
    val primary = DeferredRunner()
    val secondary = DeferredRunner()
}
