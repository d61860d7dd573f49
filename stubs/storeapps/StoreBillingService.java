// Stands in for a store app's (Bazaar's, Melderel's) in-app billing service. It answers that the
// user owns nothing (unpaid); only a test's own call to setOwnedItems says otherwise.
package storeapps;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

public class StoreBillingService extends IInAppBillingService.Stub {
    private final ArrayList<String> ownedItems = new ArrayList<>();
    public final List<String> queriedPackages = new ArrayList<>();

    public void setOwnedItems(List<String> items) {
        ownedItems.clear();
        ownedItems.addAll(items);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        queriedPackages.add(packageName);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(ownedItems));
        return answer;
    }
}
