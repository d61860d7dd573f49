package ir.tapsell.core.network;

import collections.ArrayComparisons;

import java.util.Set;

/**
 * Built once at class load from every NoStandardHeaders.Header2 constant.
 */
public abstract class StandardHeaders {
	public static final Set headers = ArrayComparisons.toSet(NoStandardHeaders.Header2.values());
}
