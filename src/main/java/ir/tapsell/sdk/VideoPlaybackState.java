/*
 * Keeps the playback progress of a video ad and saves it to, or restores it from, a Bundle. The
 * fields are the position, the paused and completed flags, the URI, the duration, the progress
 * done and whether the video was shown. The setters update the state as the video plays. toBundle
 * and fromBundle carry it across recreation.
 */
package ir.tapsell.sdk;

import android.os.Bundle;

public class VideoPlaybackState extends SerializableBase {

    public Boolean getShowDialog() {
        return showDialog;
    }

    /**
     * Null means "never set". This holds only until fromBundle runs, which always assigns true or
     * false.
     */
    private Boolean showDialog = null;

    private boolean seenCompletely = false;
    private boolean paused = false;
    private int pausedPosition = 0;
    private String videoUri = null;
    private Integer videoDuration;
    private Integer donePercentage;
    private Integer doneSeconds;
    private boolean shownOnce = false;

    /**
     * The nullable fields are written only when set, while the primitive fields are always
     * written.
     */
    public Bundle toBundle(Bundle bundle) {
        if (doneSeconds != null) bundle.putInt("DONE_SECONDS", doneSeconds);
        if (donePercentage != null) bundle.putInt("DONE_PERCENTAGE", donePercentage);
        if (videoDuration != null) bundle.putInt("VIDEO_DURATION", videoDuration);
        if (showDialog != null) bundle.putBoolean("SHOW_DIALOG", showDialog);
        if (videoUri != null) bundle.putString("VIDEO_URI", videoUri);
        bundle.putBoolean("VIDEO_PAUSED", paused);
        bundle.putInt("VIDEO_PAUSED_POSITION", pausedPosition);
        bundle.putBoolean("VIDEO_SEEN_COMPLETELY", seenCompletely);
        bundle.putBoolean("VIDEO_SHOWN_ONCE", shownOnce);
        return bundle;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public void setPausedPosition(int pausedPosition) {
        this.pausedPosition = pausedPosition;
    }

    public Integer getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(Integer videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * Missing keys get defaults, so null values do not survive a round trip. For example, a null
     * showDialog is not written and is read back as false. A null duration, or a null done count,
     * comes back as 0. Only videoUri can come back null.
     */
    @Override
    public void fromBundle(Bundle bundle) {
        pausedPosition = bundle.getInt("VIDEO_PAUSED_POSITION", 0);
        paused = bundle.getBoolean("VIDEO_PAUSED", false);
        videoDuration = bundle.getInt("VIDEO_DURATION", 0);
        doneSeconds = bundle.getInt("DONE_SECONDS", 0);
        donePercentage = bundle.getInt("DONE_PERCENTAGE", 0);
        seenCompletely = bundle.getBoolean("VIDEO_SEEN_COMPLETELY", false);
        showDialog = bundle.getBoolean("SHOW_DIALOG", false);
        videoUri = bundle.getString("VIDEO_URI");
        shownOnce = bundle.getBoolean("VIDEO_SHOWN_ONCE", false);
    }


    public void setDoneSeconds(Integer doneSeconds) {
        this.doneSeconds = doneSeconds;
    }

    public void setShownOnce(boolean shownOnce) {
        this.shownOnce = shownOnce;
    }

    public void setDonePercentage(Integer donePercentage) {
        this.donePercentage = donePercentage;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public void setSeenCompletely(boolean seenCompletely) {
        this.seenCompletely = seenCompletely;
    }

    public int getPausedPosition() {
        return pausedPosition;
    }

    public boolean isSeenCompletely() {
        return seenCompletely;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isShownOnce() {
        return shownOnce;
    }
}
