// Stands in for the internals of a Google Play services API client (obfuscated, not on the build),
// known here by this name, which app/media2/MediaCodecHelper names its call's feature from.
package featureset;

import com.google.android.gms.common.Feature;

public class ApiFeatures {
    public static final Feature PRIMARY = new Feature("primary", 1L);
}
