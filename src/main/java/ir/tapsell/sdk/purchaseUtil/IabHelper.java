/*
 * Connects to one store app's in-app billing service and reads which items the user owns. bind
 * starts an asynchronous binding, and the ServiceConnection callbacks later set or clear the
 * shared service field. queryPurchases reads that field once and throws IABHELPER_NOT_CONNECTED
 * until the connection has arrived. A successful query replaces the ownedItems list that
 * getOwnedItems returns. getResponseDesc turns any of these codes into text.
 */
package ir.tapsell.sdk.purchaseUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import ir.tapsell.sdk.PurchaseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Talks to one store app's in-app billing service: binds to it and asks which items the user owns.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Negative codes belong to this class and stay apart from the store codes 0 to 7 listed in
     * getResponseDesc.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_NOT_CONNECTED = -1002;

    private final String storeName;
    private final String bindAction;
    private final String packageName;
    private final Context context;
    /**
     * Written by the connection callbacks on the main thread and read by queryPurchases on any
     * thread, hence volatile. It is null before binding completes and after a disconnect.
     */
    private volatile IInAppBillingService service;
    /**
     * Starts as an empty list instead of null, so getOwnedItems can be called before any query.
     */
    private volatile List<String> ownedItems = Collections.emptyList();

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IInAppBillingService.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public IabHelper(String storeName, String bindAction, String packageName, Context context) {
        this.storeName = storeName;
        this.bindAction = bindAction;
        this.packageName = packageName;
        this.context = context;
    }

    /**
     * True when the store's billing service accepted the binding.
     */
    public boolean bind() {
        // setPackage pins the intent to the one store app, so only that package's service can
        // answer bindAction.
        Intent intent = new Intent(bindAction).setPackage(packageName);
        try {
            // True only means the binding was accepted; service stays null until
            // onServiceConnected runs. A SecurityException, raised when the app may not bind to
            // that service, is returned as false.
            return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Asks the store which items of this type the user owns; the answer replaces getOwnedItems.
     */
    public void queryPurchases(String itemType) throws PurchaseException {
        // Read once into a local, so a disconnect during the call cannot turn the checked
        // reference null partway through.
        IInAppBillingService billing = service;
        if (billing == null) throw new PurchaseException(IABHELPER_NOT_CONNECTED, storeName + " billing service is not connected");
        Bundle owned;
        try {
            // 3 is the billing API version sent to the store, and the final null is the
            // continuation token for the first page of results.
            owned = billing.getPurchases(3, context.getPackageName(), itemType, null);
        } catch (RemoteException e) {
            throw new PurchaseException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while querying " + storeName, e);
        }
        // A bundle without RESPONSE_CODE counts as OK. For example, a code of 7 throws a
        // PurchaseException carrying 7, which getResponseDesc describes as Item Already Owned.
        int response = owned.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        if (response != BILLING_RESPONSE_RESULT_OK) throw new PurchaseException(response, "Error querying owned items at " + storeName);
        ArrayList<String> items = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        // A missing list becomes an empty one, so getOwnedItems never returns null; the store's
        // own list object is kept as it is.
        ownedItems = items == null ? Collections.<String>emptyList() : items;
    }

    public List<String> getOwnedItems() {
        return ownedItems;
    }

    public static String getResponseDesc(int code) {
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK:
                return "OK";
            case 1:
                return "User Canceled";
            case 3:
                return "Billing Unavailable";
            case 4:
                return "Item unavailable";
            case 5:
                return "Developer Error";
            case 6:
                return "Error";
            case 7:
                return "Item Already Owned";
            case IABHELPER_REMOTE_EXCEPTION:
                return "Remote exception during initialization";
            case IABHELPER_NOT_CONNECTED:
                return "Billing service not connected";
            default:
                // A code with no case, for example 2, comes back as "2:Unknown".
                return code + ":Unknown";
        }
    }
}
