package ir.tapsell.mediation.adapter.legacy.adaptation.banner

import app.mediation2.MediationListener
import com.google.android.gms.internal.ads.zd_2
import functions.Producer
import kotlin.jvm.internal.Lambda

class BannerFailedAction(
	val listener: MediationListener,
	val requestId: String,
	val message: String,
	val mode: Int
) : Lambda<Any?>(0), Producer<Unit> {

	/**
	 * Both modes make the same call, passing message through with an empty list.
	 */
	override fun invoke() {
		when (mode) {
			0 -> (listener as zd_2).j(requestId, message, emptyList())
			else -> (listener as zd_2).j(requestId, message, emptyList())
		}
	}

}
