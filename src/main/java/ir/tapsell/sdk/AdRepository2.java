package ir.tapsell.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad caches of all zones: direct ads and native banners, one repository per zone.
 */
public class AdRepository2 {
    private static AdRepository2 instance;
    private final Context context;
    private final Map<String, DirectAdRepository> directAds = new HashMap<>();
    private final Map<String, NativeBannerRepository> nativeBanners = new HashMap<>();

    private AdRepository2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdRepository2 getInstance(Context context) {
        if (instance == null) instance = new AdRepository2(context);
        return instance;
    }

    private synchronized DirectAdRepository direct(String zoneId) {
        DirectAdRepository repository = directAds.get(zoneId);
        if (repository == null) {
            repository = new DirectAdRepository(context, zoneId, CacheSize.SMALL);
            directAds.put(zoneId, repository);
        }
        return repository;
    }

    private synchronized NativeBannerRepository nativeBanner(String zoneId) {
        NativeBannerRepository repository = nativeBanners.get(zoneId);
        if (repository == null) {
            repository = new NativeBannerRepository(context, zoneId, CacheSize.SMALL, 1);
            nativeBanners.put(zoneId, repository);
        }
        return repository;
    }

    /**
     * Asks the zone's direct-ad cache for an ad; the request's listener gets its id.
     */
    public void fetchSuggestion(AdRequest adRequest, int loadState) {
        direct(adRequest.getZoneId()).fetch(adRequest);
    }

    /**
     * The direct ad handed out under adId (any one handed out when adId is null), or null.
     */
    public Object getAd(String zoneId, String adId, int loadState) {
        return direct(zoneId).getAd(adId);
    }

    public void fetchNativeBanner(AdRequest adRequest) {
        nativeBanner(adRequest.getZoneId()).fetch(adRequest);
    }

    public Object getNativeBanner(String zoneId, String adId) {
        return nativeBanner(zoneId).getAd(adId);
    }
}
