/*
 * A base suggestion typed as a direct ad; it adds nothing.
 */
package ir.tapsell.sdk.models.suggestions;

public class DirectAdSuggestion extends BaseAdSuggestion {
}
