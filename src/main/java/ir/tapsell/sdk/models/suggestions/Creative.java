/*
 * Read-only view of an ad's content. The ad activity plays videoUrl when it is present, shows the
 * title and description, and adds a button only when clickUrl is set.
 */
package ir.tapsell.sdk.models.suggestions;

/**
 * What an ad shows: text, images, a video, and where a click leads.
 */
public class Creative {
    private String type;
    private String title;
    private String description;
    private String callToActionText;
    private String iconUrl;
    private String landscapeStaticImageUrl;
    private String portraitStaticImageUrl;
    private String videoUrl;
    private String clickUrl;
    /**
     * Defaults to false. The activity uses it to decide on the back warning and on reporting a
     * reward at close.
     */
    private boolean rewarded;

    /**
     * The ad activity shows video and image creatives only.
     */
    public boolean isSupported() {
        // A case-sensitive exact match, so a null or lower-case type counts as unsupported.
        return "VIDEO".equals(type) || "IMAGE".equals(type);
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLandscapeStaticImageUrl() {
        return landscapeStaticImageUrl;
    }

    public String getPortraitStaticImageUrl() {
        return portraitStaticImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public boolean isRewarded() {
        return rewarded;
    }
}
