/*
 * Looks up the ad named by the intent's zone id, ad id and load state, builds its screen in code,
 * and reports clicks and the close through TapsellShowListenerManager. The show options are read
 * from the intent extras once, in onCreate. Playback progress lives in one VideoPlaybackState: the
 * video listeners update it, and onPause, onResume and onSaveInstanceState keep it current.
 * finish() is where the close is reported, so every exit, including the back dialog's confirm
 * button, goes through it.
 */
package ir.tapsell.sdk.advertiser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import ir.tapsell.sdk.AdRepository2;
import ir.tapsell.sdk.BackDialogConfig;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.VideoPlaybackState;
import ir.tapsell.sdk.models.suggestions.Creative;

/**
 * Shows a direct ad full screen: its video, or its title and text, with the call to action. Back
 * follows the show options: disabled (a toast), a warning dialog while a rewarded video is
 * unfinished, or close. The playback state survives a rotation.
 */
public class TapsellAdActivity extends Activity {
    /**
     * Null only when the lookup fails, and then onCreate finishes before anything else reads it.
     */
    private TapsellAd ad;
    private Bundle options;
    private final BackDialogConfig backDialog = new BackDialogConfig();
    private final VideoPlaybackState playback = new VideoPlaybackState();
    /**
     * Null when the creative has no video. The back, pause and resume paths check this before they
     * touch playback.
     */
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras become an empty bundle, so the lookups below get null, zero and false
        // defaults instead of failing.
        options = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ad = (TapsellAd) AdRepository2.getInstance(this).getAd(options.getString("ZONE_ID"), options.getString("AD_ID"), options.getInt("LOAD_STATE"));
        if (ad == null) {
            finish();
            return;
        }
        backDialog.fromBundle(options);
        // A saved state wins over the intent, so after a rotation the video resumes where it was
        // rather than from the start options.
        playback.fromBundle(savedInstanceState != null ? savedInstanceState : options);
        setRequestedOrientation(options.getInt("ROTATION_MODE", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        if (options.getBoolean("IMMERSIVE_MODE") && getWindow().getInsetsController() != null) {
            getWindow().getInsetsController().hide(WindowInsets.Type.systemBars());
            getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
        setContentView(buildContent(ad.getAdSuggestion().getCreative()));
    }

    private View buildContent(final Creative creative) {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // A creative without a video URL gets only the text panel.
        if (creative.getVideoUrl() != null) {
            videoView = new VideoView(this);
            // A URI restored from saved state is kept and not replaced by the creative's.
            if (playback.getVideoUri() == null) playback.setVideoUri(creative.getVideoUrl());
            videoView.setVideoURI(Uri.parse(playback.getVideoUri()));
            // Runs when the video is ready, including after a rotation rebuilds the view. It seeks
            // to the saved position, e.g. 12000 ms, and starts playback only if the user had not
            // paused. shownOnce then tells onResume that restarting is valid.
            videoView.setOnPreparedListener(mp -> {
                playback.setVideoDuration(mp.getDuration());
                videoView.seekTo(playback.getPausedPosition());
                if (!playback.isPaused()) videoView.start();
                playback.setShownOnce(true);
            });
            // Marks the video as fully watched. This lifts the back warning and is the value the
            // close report passes as completed.
            videoView.setOnCompletionListener(mp -> {
                playback.setSeenCompletely(true);
                playback.setDonePercentage(100);
            });
            // -1 is MATCH_PARENT, so the video fills the screen.
            root.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        }
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(creative.getTitle());
        title.setTextColor(Color.WHITE);
        panel.addView(title);
        TextView description = new TextView(this);
        description.setText(creative.getDescription());
        description.setTextColor(Color.WHITE);
        panel.addView(description);
        // Without a click URL there is no call-to-action button.
        if (creative.getClickUrl() != null) {
            Button action = new Button(this);
            action.setText(creative.getCallToActionText());
            action.setOnClickListener(v -> onAdClicked(creative));
            panel.addView(action);
        }
        // -1 by -2 is match-parent wide and wrap-content tall, pinned to the bottom over the
        // video.
        root.addView(panel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        return root;
    }

    private void onAdClicked(Creative creative) {
        // The click is reported and the listener told before the URL is opened, so both happen
        // even when no app can open it and the exception is swallowed.
        ad.getAdSuggestion().reportAdIsClicked(this);
        TapsellShowListenerManager.getInstance().notifyAdClicked(ad);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(creative.getClickUrl())));
        } catch (Exception ignored) {
        }
    }

    private boolean isRewarded() {
        return ad.getAdSuggestion().getCreative().isRewarded();
    }

    @Override
    public void onBackPressed() {
        // Back-disabled is checked first and overrides the dialog. Without a toast message, a
        // press does nothing visible.
        if (options.getBoolean("BACK_DISABLED")) {
            if (backDialog.getDisabledToastMessage() != null)
                Toast.makeText(this, backDialog.getDisabledToastMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The warning shows only for a rewarded video not yet watched to the end, and only when
        // SHOW_DIALOG isn't false. Its confirm button goes through finish(); the cancel button
        // only dismisses it.
        if (videoView != null && isRewarded() && !playback.isSeenCompletely() && options.getBoolean("SHOW_DIALOG", true)) {
            new AlertDialog.Builder(this)
                    .setTitle(backDialog.getTitle())
                    .setMessage(backDialog.getMessage())
                    .setPositiveButton(backDialog.getPositiveText(), (d, w) -> finish())
                    .setNegativeButton(backDialog.getNegativeText(), null)
                    .show();
            return;
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            // The position is read before pausing, so onResume and a saved state restart from it.
            playback.setPausedPosition(videoView.getCurrentPosition());
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first prepare, the prepared listener starts playback itself, so this only
        // restarts a video that has already been shown.
        if (videoView != null && playback.isShownOnce() && !playback.isPaused()) {
            videoView.seekTo(playback.getPausedPosition());
            videoView.start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        playback.toBundle(outState);
    }

    @Override
    public void finish() {
        // isFinishing() is still false on the first call, so a second finish() doesn't report the
        // close twice. With no ad, nothing is reported.
        if (ad != null && !isFinishing()) {
            TapsellShowListenerManager.getInstance().notifyAdClosed(ad, isRewarded(), playback.isSeenCompletely());
        }
        super.finish();
    }
}
