package io.callavan.sdk;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats shared by the attribution SDK's classes.
 */
public final class Constants {

    private Constants() {}

    public static final DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
}
