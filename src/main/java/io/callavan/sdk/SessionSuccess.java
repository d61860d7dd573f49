/*
 * Mutable record of a successful session response with message, time, adid and JSON body, printed
 * by toString under Locale.US.
 */
package io.callavan.sdk;

import java.text.DecimalFormat;
import java.util.Locale;

import org.json.JSONObject;

public final class SessionSuccess {
	public JSONObject json;
	public String message;
	public String time;
	public String adid;

	@Override
	public final String toString() {
		DecimalFormat df = Constants.decimalFormat;
		return String.format(Locale.US, "Session Success msg:%s time:%s adid:%s json:%s",
				message, time, adid, json);
	}
}
