/*
 * The constructor runs setup in a fixed order: billing support check, one IabHelper per eligible
 * store, binding those helpers, and lifecycle callbacks only when at least one store was set up.
 * Each pause stores a millisecond timestamp under the activity's class name. The matching resume
 * consumes that entry and, if the gap exceeds 5,000 ms, queues a purchase query per store key.
 * Queries run one after another on a single-thread executor, and failures are only logged, and
 * only when debugEnabled is true.
 */
package ir.tapsell.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import ir.tapsell.sdk.PermissionCompat;
import ir.tapsell.sdk.purchaseUtil.IabHelper;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Queries in-app purchases at installed Bazaar and Melderel stores when an activity resumes after a
 * pause longer than five seconds.
 */
public class PurchaseManager {

    /**
     * Static, so it is shared by every instance; each manager that reaches createActivityCallbacks
     * replaces it before registering it.
     */
    private static Application.ActivityLifecycleCallbacks activityCallbacks;

    /**
     * Maps an activity's local class name to its last pause time in epoch milliseconds. The entry
     * is removed at the next resume check.
     */
    private HashMap<String, Long> lastPausedTimes;
    /**
     * Maps a store key, BAZAAR or MELDEREL, to its IabHelper. A key is present only for a store
     * found installed and permitted.
     */
    private HashMap<String, IabHelper> storeHelpers;
    private Executor executor;
    private Context context;

    private boolean billingAvailable, storeAvailable;
    boolean debugEnabled = false;

   /**
    * context is assigned before checkInAppBillingSupport because the permission check reads it.
    * The callbacks are created before registration so that the listener passed to the Application
    * is not null.
    */
   public PurchaseManager(Application application) {
        billingAvailable = false;
        storeAvailable = false;
        executor = Executors.newSingleThreadExecutor();
        context = application.getApplicationContext();
        lastPausedTimes = new HashMap<>();
        storeHelpers = new HashMap<>();
        checkInAppBillingSupport();
        if (billingAvailable) {
            setupStores();
            bindStoreServices();
            // If billing is usable but no store is installed and permitted, no callbacks are
            // registered and resumes never trigger queries.
            if (storeAvailable) {
               createActivityCallbacks();
               registerCallbacks(application);
            }
        }
    }

    private void registerCallbacks(Application application) {
        if (billingAvailable) {
               application.registerActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    private void createActivityCallbacks() {
        if (billingAvailable) {
               activityCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                // shouldCheckPurchases consumes the pause timestamp, so only the first resume
                // after a pause can trigger queries. MELDEREL is queued before BAZAAR, and a key
                // with no helper is skipped inside queryPurchases.
                @Override
                public void onActivityResumed(Activity activity) {
                    logMessage("Activity " + activity.getLocalClassName() + " resumed");
                    if (billingAvailable) {
                        boolean checkPurchases = shouldCheckPurchases(PurchaseManager.this, activity.getLocalClassName());
                        logMessage(checkPurchases ? "Checking purchases." : "Not checking purchases.");
                        if (checkPurchases) {
                            queryPurchasesFor(PurchaseManager.this, "MELDEREL", "inapp");
                            queryPurchasesFor(PurchaseManager.this, "BAZAAR", "inapp");
                        }
                    }
                }

                // Overwrites any earlier timestamp under the same class name, so two instances of
                // one activity class share a single entry.
                @Override
                public void onActivityPaused(Activity activity) {
                    logMessage("Activity " + activity.getLocalClassName() + " paused!");
                    getLastPausedTimes(PurchaseManager.this).put(activity.getLocalClassName(), new Date().getTime());
                    logMessage(activity.getLocalClassName() + " was added to map at " + new Timestamp((Long) getLastPausedTimes(PurchaseManager.this).get(activity.getLocalClassName())));
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
        }
    }

    /**
     * Billing is marked available only when the billing service stub class is on the classpath and
     * ConnectivityChecker.checkPermission returns true for the context.
     */
    private void checkInAppBillingSupport() {
        if (BannerUrlProvider.isClassPresent("com.android.vending.billing" + ".IInAppBillingService" + "$" + "Stub")) {
            if (ConnectivityChecker.checkPermission(context)) {
                billingAvailable = true;
            } else {
                logMessage("This app does not have in app billing permission.");
            }
        } else {
            logMessage("This app doesn't use in app billing service.");
        }
        if (!billingAvailable) {
            logMessage("Can't use TapsellIabManager");
        }
    }

    /**
     * Each store needs its package installed and its permission granted. storeAvailable becomes
     * true if either store qualifies.
     */
    private void setupStores() {
        if (isBazaarInstalled() && hasPermission("BAZAAR")) {
            logMessage("Trying to setup bazaar.");
            storeHelpers.put("BAZAAR", new IabHelper(
                    "BAZAAR",
                    "ir.cafebazaar.pardakht.InAppBillingService" + "." + "BIND",
                    "com.farsitel.bazaar",
                    context
            ));
            storeAvailable = true;
        }
        if (isMelderelInstalled() && hasPermission("MELDEREL")) {
            logMessage("Trying to setup melderel.");
            storeHelpers.put("MELDEREL", new IabHelper(
                    "MELDEREL",
                    "ir.mservices.market" + "." + "InAppBillingService" + "." + "BIND",
                    "ir.mservices.market",
                    context
            ));
            storeAvailable = true;
        }
    }

    /**
     * Must run after setupStores, since it binds only helpers already placed in storeHelpers.
     */
    private void bindStoreServices() {
        if (storeHelpers.containsKey("BAZAAR")) {
            storeHelpers.get("BAZAAR").bind();
        }
        if (storeHelpers.containsKey("MELDEREL")) {
            storeHelpers.get("MELDEREL").bind();
        }
    }

    /**
     * The permission counts as granted only when PermissionCompat returns 0.
     */
    public boolean hasPermission(String store) {
        if (PermissionCompat.checkPermission(context, getPermissionFor(store)) == 0) {
            logMessage(store + " has permission");
            return true;
        }
        logMessage(store + " does not have permission");
        return false;
    }

    /**
     * Maps a store key to the permission name it needs; any other key yields an empty string.
     */
    public String getPermissionFor(String store) {
        switch (store) {
            case "MELDEREL":
                return "ir.mservices.market.BILLING";
            case "BAZAAR":
                return "com.farsitel.bazaar.permission.PAY_THROUGH_BAZAAR";
            default:
                return "";
        }
    }

    private boolean isBazaarInstalled() {
        boolean isPackageInstalled = BannerUrlProvider.isPackageInstalled("com.farsitel.bazaar", this.context.getPackageManager());
        logMessage(isPackageInstalled ? "Bazaar was installed" : "Bazaar is not installed on this device");
        return isPackageInstalled;
    }

    private boolean isMelderelInstalled() {
        boolean isPackageInstalled = BannerUrlProvider.isPackageInstalled("ir.mservices.market", this.context.getPackageManager());
        logMessage(isPackageInstalled ? "Melderel was installed" : "Melderel is not installed on this device");
        return isPackageInstalled;
    }


    /**
     * Silent unless debugEnabled is set; every diagnostic in this class goes through here.
     */
    public void logMessage(String message) {
        if (this.debugEnabled) {
            Log.d("TapsellIabManager", message);
        }
    }

    /**
     * The task runs on the single-thread executor, so queries for different stores never overlap.
     */
    private void queryPurchases(String store, String itemType) {
        if (storeHelpers.containsKey(store)) {
            PurchaseQueryTask purchaseQueryTask = new PurchaseQueryTask(storeHelpers.get(store), itemType);
            executor.execute(purchaseQueryTask);
        }
    }

    /**
     * Returns true when the pause lasted more than 5,000 ms. Example: paused at 10,000 and checked
     * at 16,000 gives 6,000, so true; checked at 13,000 gives 3,000, so false. The entry is
     * removed in both cases, and a name with no entry returns false.
     */
    private boolean isRecentlyPaused(String activityName) {
        Long pausedAt = lastPausedTimes.get(activityName);
        if (pausedAt == null) {
            return false;
        }
        // true when the activity stayed paused for more than five seconds
        boolean expired = new Date().getTime() - pausedAt.longValue() > 5000;
        lastPausedTimes.remove(activityName);
        return expired;
    }

    /**
     * Static accessors that take the manager as an argument. The lifecycle callbacks reach the
     * instance's state through the three below this one.
     */
    public static boolean isBillingAvailable(PurchaseManager purchaseManager) {
        return purchaseManager.billingAvailable;
    }

    public static boolean shouldCheckPurchases(PurchaseManager purchaseManager, String activityName) {
        return purchaseManager.isRecentlyPaused(activityName);
    }

    public static HashMap getLastPausedTimes(PurchaseManager purchaseManager) {
        return purchaseManager.lastPausedTimes;
    }

    public static void queryPurchasesFor(PurchaseManager purchaseManager, String store, String itemType) {
        purchaseManager.queryPurchases(store, itemType);
    }

    /**
     * Runs one purchase query for one helper and item type. Only PurchaseException is caught, and
     * its result message goes to the debug log.
     */
    public class PurchaseQueryTask implements Runnable {
        private IabHelper helper;
        private String itemType;

        public PurchaseQueryTask(IabHelper iabHelper, String itemType) {
            this.helper = iabHelper;
            this.itemType = itemType;
        }

        @Override
        public void run() {
            try {
                this.helper.queryPurchases(this.itemType);
            } catch (PurchaseException e) {
                logMessage(e.result.message);
            }
        }
    }
}
