package ir.tapsell.mediation.gdpr

import app.media2.MediaCodecHelper
import com.google.firebase.messaging.p_2
import ir.tapsell.core.ThreadPools
import lifecycle.CoreLifecycle
import java.util.concurrent.Executor

/**
 * The Mediator's consent manager (app.collections.JsonUtils.instance): [provider] holds the context,
 * the consent-location source and the core's storage; [loader] (MediaCodecHelper kind 16) holds its
 * two readiness runners, the first ready once the manager has started at the first ad request.
 * Consent answers given before that wait for it (SetUserConsentAction).
 */
class UserConsentManager(val provider: p_2, val coreLifecycle: CoreLifecycle, val loader: MediaCodecHelper) {
    /** The manager's work runs here, off the requester's thread. */
    val executor: Executor = ThreadPools.computationPool
}
