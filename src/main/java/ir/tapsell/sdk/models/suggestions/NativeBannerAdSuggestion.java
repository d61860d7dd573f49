/*
 * A base suggestion typed as a native banner; it adds nothing.
 */
package ir.tapsell.sdk.models.suggestions;

public class NativeBannerAdSuggestion extends BaseAdSuggestion {
}
