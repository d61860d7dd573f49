/*
 * Final class whose private constructor stops instantiation from outside the class.
 */
package ir.tapsell.core;

public final class ConstantsHolder {

    private ConstantsHolder() {
    }
}
