package ir.tapsell.sdk;

import android.content.Context;

import ir.tapsell.sdk.models.tapsellModel.TapsellNativeBannerAdModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A zone's ad cache. Requests wait in order; each cached ad goes to the oldest waiting request,
 * whose listener gets the ad's id, and is kept under that id until it is shown. One request to the
 * server runs at a time: its permit is requestSemaphore, also named requestLock.
 *
 * @param <T> the cached ad
 * @param <S> the server's suggestion it is made from
 */
public abstract class AdRepository3<T, S> {
    protected final Context context;
    protected final String zoneId;
    protected final CacheSize cacheSize;
    protected final int count;
    protected final Semaphore requestSemaphore = new Semaphore(1);
    protected final Semaphore requestLock = requestSemaphore;
    protected final AtomicInteger requestState = new AtomicInteger(0);
    protected volatile int pendingRequests;

    private final List<T> cache = new ArrayList<>();
    private final LinkedList<AdRequest> waiting = new LinkedList<>();
    private final Map<String, T> served = new HashMap<>();

    protected AdRepository3(Context context, String zoneId, CacheSize cacheSize, int count) {
        this.context = context;
        this.zoneId = zoneId;
        this.cacheSize = cacheSize;
        this.count = count;
    }

    public abstract void requestAd(AdRequest request);

    /**
     * Queues the request; it is served from the cache, or a request to the server is started if
     * none is running.
     */
    public void fetch(AdRequest request) {
        synchronized (this) {
            waiting.add(request);
            pendingRequests = waiting.size();
        }
        processPendingRequests();
    }

    public synchronized T getAd(String adId) {
        if (adId == null) return served.isEmpty() ? null : served.values().iterator().next();
        return served.get(adId);
    }

    protected synchronized void addAdToCache(T ad) {
        cache.add(ad);
    }

    protected void onAdCached() {
        updateCache();
    }

    /**
     * Drops the oldest ads beyond the cache size.
     */
    protected synchronized void updateCache() {
        while (cache.size() > Math.max(cacheSize.getSize(), count)) cache.remove(0);
    }

    protected void notifyListeners() {
        processPendingRequests();
    }

    /**
     * Hands cached ads to waiting requests, then starts a server request for those still waiting
     * if none is running.
     */
    protected void processPendingRequests() {
        while (true) {
            AdRequest request;
            T ad;
            String adId;
            synchronized (this) {
                if (waiting.isEmpty() || cache.isEmpty()) break;
                request = waiting.poll();
                pendingRequests = waiting.size();
                ad = cache.remove(0);
                adId = idOf(ad);
                served.put(adId, ad);
            }
            final TapsellAdRequestListener listener = request.getListener();
            if (listener != null) TaskScheduler.postToMainThread(() -> listener.onAdAvailable(adId));
        }
        AdRequest next;
        synchronized (this) {
            next = waiting.peek();
        }
        if (next != null && requestSemaphore.tryAcquire()) requestAd(next);
    }

    /**
     * With more requests waiting and the permit still held, the next one is sent.
     */
    protected void onRequestCompleted(AdRequest request) {
        AdRequest next;
        synchronized (this) {
            next = waiting.peek();
        }
        if (next != null && requestLock.availablePermits() == 0) requestAd(next);
    }

    protected void onRequestFailed(String message) {
        onAdRequestFailed(message);
    }

    /**
     * Releases the permit and fails every waiting request with the message.
     */
    protected void onAdRequestFailed(final String message) {
        List<AdRequest> failed;
        synchronized (this) {
            failed = new ArrayList<>(waiting);
            waiting.clear();
            pendingRequests = 0;
        }
        if (requestSemaphore.availablePermits() == 0) requestSemaphore.release();
        requestState.set(0);
        for (AdRequest request : failed) {
            final TapsellAdRequestListener listener = request.getListener();
            if (listener != null) TaskScheduler.postToMainThread(() -> listener.onError(message));
        }
    }

    private static String idOf(Object ad) {
        if (ad instanceof TapsellAd) return ((TapsellAd) ad).getId();
        return String.valueOf(((TapsellNativeBannerAdModel) ad).getAdSuggestion().getSuggestionId());
    }
}
