/*
 * Stand-in for the in-app billing client, under the short names the app calls. There is no store
 * here: it answers unpaid. Like a service connection it reports later, on the main looper.
 */
package b.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class d {

    /** The error reported when a purchase is asked for: no store can be reached. */
    private static final int BILLING_UNAVAILABLE = 3;

    /** Products the user owns. Nothing in the app adds to it; only a test's call to own does. */
    private static final Set<String> owned = new HashSet<>();

    private final b_2 handler;

    private boolean ready;

    private boolean released;

    public d(Context context, String licenseKey, b_2 handler) {
        this.handler = handler;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (released) {
                return;
            }
            ready = true;
            if (!owned.isEmpty()) {
                handler.c();
            }
            handler.d();
        });
    }

    /** For tests: the products the user owns from now on (none resets it). */
    public static void own(String... productIds) {
        owned.clear();
        owned.addAll(Set.of(productIds));
    }

    /** isInitialized. */
    public boolean c() {
        return ready && !released;
    }

    /** release. */
    public void e() {
        released = true;
    }

    /** isPurchased. */
    public boolean e(String productId) {
        return owned.contains(productId);
    }

    /** consumePurchase. */
    public boolean a(String productId) {
        // Only drops the id locally; the real client asks the store to consume it.
        return owned.remove(productId);
    }

    /** getPurchaseListingDetails. */
    public l b(String productId) {
        // Gives the same fixed listing for any id; the real client asks the store.
        return new l("price unavailable");
    }

    /** purchase: with no store, nothing is bought and the handler hears of the error. */
    public boolean a(Activity activity, String productId) {
        // Reports the error at once and opens no purchase flow, unlike the real client.
        handler.a(BILLING_UNAVAILABLE, new IllegalStateException("No store to buy " + productId));
        return false;
    }

    /** handleActivityResult: it starts no purchase activity, so no result is its own. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public interface b_2 {

        /** onBillingError. */
        void a(int errorCode, Throwable error);

        /** onProductPurchased. */
        void a(String productId, n details);

        /** onPurchaseHistoryRestored. */
        void c();

        /** onBillingInitialized. */
        void d();

    }

}
