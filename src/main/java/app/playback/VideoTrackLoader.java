/*
 * Loads a DASH manifest through the given reader and returns video quality entries from the first
 * video adaptation set that yields any. It returns null, after logging a warning, when an
 * exception occurs, and returns null without logging when no set yields entries. The timeout,
 * given in milliseconds, is stored in microseconds and compared with each representation's
 * presentation time offset.
 */
package app.playback;

import app.collections.LogUtils;

import source.SourceReader;

import android.net.Uri;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.dash.DashUtil;
import androidx.media3.exoplayer.dash.manifest.AdaptationSet;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.dash.manifest.Period;
import androidx.media3.exoplayer.dash.manifest.Representation;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class VideoTrackLoader implements Callable {
    public final SourceReader dataSource;
    public final Uri uri;
    public final long timeoutUs;

    public VideoTrackLoader(VideoRequest videoRequest, SourceReader sourceReader, Uri uri, long timeoutMs) {
        super();
        this.dataSource = sourceReader;
        this.uri = uri;
        // Example: 5000 ms becomes 5000000 us.
        this.timeoutUs = timeoutMs * 1000L;
    }

    @Override
    public final Object call() {
        ArrayList videoQualities = new ArrayList<>();

        try {
            DashManifest manifest = DashUtil.loadManifest(dataSource, uri);

            for (int i = 0; i < manifest.getPeriodCount(); i++) {
                Period period = manifest.getPeriod(i);

                for (int j = 0; j < period.adaptationSets.size(); j++) {
                    AdaptationSet adaptationSet = period.adaptationSets.get(j);

                    // Type 2 is Media3's video track type, so audio and text sets are skipped.
                    if (adaptationSet.type == 2) {
                        boolean hasValidFormat = false;

                        for (int k = 0; k < adaptationSet.representations.size(); k++) {
                            Representation representation = adaptationSet.representations.get(k);
                            Format format = representation.format;

                            if (VideoRequest.isSupportedFormat(format)) {
                                // Scanning this set stops at the first supported representation
                                // whose offset is at most the threshold. Entries added before that
                                // point still count.
                                if (representation.presentationTimeOffsetUs <= this.timeoutUs) {
                                    break;
                                }

                                // k is the representation's index within its adaptation set.
                                videoQualities.add(VideoRequest.toVideoTrack(format, k));
                                hasValidFormat = true;
                            }
                        }

                        // Only a set that added entries returns, so the list holds that set's
                        // entries alone. If a set's first supported representation hits the break,
                        // the search moves to the next set.
                        if (hasValidFormat) {
                            return videoQualities;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning("ReactExoplayerView", "error in getVideoTrackInfoFromManifest:" + e.getMessage());
            return null;
        }

        return null;
    }
}
