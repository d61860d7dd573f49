package ir.pelneZa;

public final class ReactBillingResources {

    private ReactBillingResources() {}

    public static final class style {
        /**
         * Same value as ir.melderel.billingclient.R.style.Theme_Transparent, so both name one theme.
         */
        public static int Theme_Transparent = 2132017914;
    }
}
