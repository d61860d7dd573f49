package ir.melderel.billingclient;

/**
 * Android resource IDs. These values must match the packaged resource table, so change them only
 * together with it.
 */
public final class R {

    private R() {}

    public static final class Id {
        public static int header_divider = 2131362187;
        public static int text = 2131362548;
        public static int logo = 2131362247;
        public static int btnInstall = 2131361988;
        public static int logo_type = 2131362248;
        public static int layout = 2131362232;
    }

    public static final class color {
        public static int logo_type_color = 2131099877;
    }

    public static final class drawable {
        public static int payment_logo_type = 2131231761;
        public static int ic_logo_gradient = 2131231582;
        public static int button_bg = 2131231455;
    }

    public static final class font {
        public static int iransans = 2131296257;
    }

    public static final class layout {
        public static int activity = 2131558428;
        public static int dialog = 2131558461;
    }

    public static final class string {
        public static int error_browser_not_found = 2131951748;
        public static int dialog_botton_text = 2131951745;
        public static int dialog_text = 2131951746;
    }

    public static final class style {
        /**
         * Same value as ReactBillingResources.style.Theme_Transparent, so both name one theme.
         */
        public static int Theme_Transparent = 2132017914;
    }

    public static final class dimen {
        public static int bottom_dialog_horizontal_margin = 2131165287;
    }
}
