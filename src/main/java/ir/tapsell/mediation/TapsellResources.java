/*
 * Int constants grouped into nested classes by kind: drawables, view ids, layouts and strings,
 * read as static fields. The outer class is never instantiated and holds no values of its own.
 */
package ir.tapsell.mediation;

public final class TapsellResources {

	private TapsellResources() {
	}

	/**
	 * Fields here and in the sibling groups are static but not final, so they are not compile-time
	 * constants: any code can reassign them, and they cannot serve as switch case labels.
	 */
	public static final class drawable {
		public static int bg_rounded_corners = 2131231443;
		public static int bg_rounded_corners_green = 2131231444;
		public static int bg_rounded_corners_stroke = 2131231445;
		public static int bg_rounded_corners_top = 2131231446;
		public static int logo_gdpr_tapsell = 2131231600;
	}

	/**
	 * Fourteen view ids, ascending in declaration order like every group here.
	 */
	public static final class Ids {
		public static int imgLogo = 2131362211;
		public static int rvContent = 2131362424;
		public static int rvHeader = 2131362425;
		public static int tapsell_native_ad_cta = 2131362529;
		public static int tapsell_native_ad_description = 2131362530;
		public static int tapsell_native_ad_logo = 2131362531;
		public static int tapsell_native_ad_media = 2131362532;
		public static int tapsell_native_ad_sponsored = 2131362533;
		public static int tapsell_native_ad_title = 2131362534;
		public static int tvDescription = 2131362593;
		public static int tvLink = 2131362594;
		public static int tvNo = 2131362595;
		public static int tvTitle = 2131362596;
		public static int tvYes = 2131362597;
	}

	public static final class layout {
		public static int dialog_user_consent = 2131558463;
		public static int native_ad_template = 2131558557;
	}

	public static final class string {
		public static int description_link = 2131951744;
		public static int gdpr_description = 2131951835;
		public static int gdpr_no_see_ads_that_are_less_relevant = 2131951836;
		public static int gdpr_see_more = 2131951837;
		public static int gdpr_title = 2131951838;
		public static int gdpr_yes_continue_to_see_relevant_ads = 2131951839;
		public static int tapsell_string = 2131952038;
	}
}
