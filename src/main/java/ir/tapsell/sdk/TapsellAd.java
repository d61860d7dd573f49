package ir.tapsell.sdk;

import ir.tapsell.sdk.models.suggestions.DirectAdSuggestion;

/**
 * A direct ad kept for a zone, with the time it was cached.
 */
public class TapsellAd {
    private DirectAdSuggestion adSuggestion;
    private Long cacheTime;
    private String zoneId;

    public DirectAdSuggestion getAdSuggestion() {
        return adSuggestion;
    }

    public void setAdSuggestion(DirectAdSuggestion adSuggestion) {
        this.adSuggestion = adSuggestion;
    }

    public Long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(Long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * The ad's id: its suggestion id.
     */
    public String getId() {
        return adSuggestion == null || adSuggestion.getSuggestionId() == null ? null : adSuggestion.getSuggestionId().toString();
    }
}
