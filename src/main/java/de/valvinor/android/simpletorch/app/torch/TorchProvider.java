/*
 * Hands out one shared TorchController kept in a static field, built on first use: CameraTorch
 * from Android M onward, LegacyTorch before that.
 */
package de.valvinor.android.simpletorch.app.torch;

import android.content.Context;
import android.os.Build;

public class TorchProvider {

    private static TorchController instance = null;

    /**
     * Later calls ignore their context, because the controller is built only with the first
     * caller's context.
     */
    public static TorchController getInstance(Context context) {
        if (instance == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                instance = new CameraTorch(context);
            } else {
                instance = new LegacyTorch(context);
            }
        }

        return instance;
    }

}
