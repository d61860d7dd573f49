/*
 * Mode 0 resumes the owner, mode 1 reposts mode 0 on the CPU thread and other modes release it;
 * the owner must be a RemoteConfig.
 */
package ir.tapsell.mediation.billboard

import adapters.AdapterCallback
import common.runOnCpuThread
import app.storage.RemoteConfig

internal class ViewLifecycleAction(
    val owner: AdapterCallback, val mode: Int
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> (owner as RemoteConfig).resume()
            1 -> runOnCpuThread(ViewLifecycleAction(owner, 0))
            else -> (owner as RemoteConfig).release()
        }
    }

}
