package ir.tapsell.mediation.adapter.legacy.adaptation.banner

import app.mediation2.MediationListener
import com.google.android.gms.internal.ads.zd_2
import functions.Producer
import kotlin.jvm.internal.Lambda

class BannerNoAdAction(
	val listener: MediationListener,
	val requestId: String,
	val mode: Int
) : Lambda<Any?>(0), Producer<Unit> {

	/**
	 * Mode 0 yields the no-ad message; any other mode yields the no-connection message.
	 */
	override fun invoke() {
		when (mode) {
			0 -> (listener as zd_2).j(requestId, "No ad available", emptyList())
			else -> (listener as zd_2).j(requestId, "No connection.", emptyList())
		}
	}
}
