package ir.tapsell.core.network;

import java.util.Set;

import kotlin.collections.ArraysKt;

/**
 * Built once at class load from every NoStandardHeaders.Header constant.
 */
public abstract class StandardHeaders {
	public static final Set headers = ArraysKt.toSet(NoStandardHeaders.Header.values());
}
