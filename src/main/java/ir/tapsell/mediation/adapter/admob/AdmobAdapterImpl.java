/*
 * Empty class implementing AdmobAdapterContract; it declares no fields or methods.
 */
package ir.tapsell.mediation.adapter.admob;

public final class AdmobAdapterImpl implements AdmobAdapterContract {
}
