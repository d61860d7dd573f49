package ir.tapsell.mediation.billboard

import adapters.AdapterOwner
import app.callback.CallbackDispatcher
import app.collections.executeOnPrimary

/** Posts a follow-up task for [owner] to the primary executor when ad info is received. */
internal class AdClickListener(
    private val owner: AdapterOwner,
    private val caseIndex: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (caseIndex) {
            0 -> {
                arg as ClickedAdInfo
                executeOnPrimary(BillboardTask(owner, 2))
            }
            else -> executeOnPrimary(CallbackDispatcher(owner, 23, arg as FailedAdInfo))
        }
    }
}
