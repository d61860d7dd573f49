package io.callavan.sdk;

/**
 * Base type of the attribution info beans (click and deep link info).
 */
public abstract class BaseInfo {
}
