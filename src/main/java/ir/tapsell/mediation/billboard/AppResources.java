/*
 * Holds integer resource identifiers as static fields, grouped by kind: two view ids, one layout
 * and seven drawables. The fields are not final, so they can be reassigned at run time. The
 * private constructor keeps the outer holder from being instantiated.
 */
package ir.tapsell.mediation.billboard;

public final class AppResources {

    public static final class Ids {
        public static int billboard_player_content_frame = 2131361975;
        public static int billboard_player_shutter = 2131361976;
    }

    public static final class layout {
        public static int player_view = 2131558575;
    }

    private AppResources() {
    }

    public static final class drawable {
        public static int _tpsl_ic_chevron_left = 2131230773;
        public static int _tpsl_ic_circle = 2131230774;
        public static int _tpsl_ic_dismiss = 2131230775;
        public static int _tpsl_ic_drag = 2131230776;
        public static int _tpsl_ic_speaker_off = 2131230777;
        public static int _tpsl_ic_speaker_on = 2131230778;
        public static int _tpsl_ic_star = 2131230779;
    }
}
