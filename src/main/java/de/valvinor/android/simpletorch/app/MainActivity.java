/*
 * The torch screen is added to the container once; each menu pick replaces what is shown and
 * pushes the old screen on the back stack, which Back unwinds before the activity closes.
 */
package de.valvinor.android.simpletorch.app;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import de.valvinor.android.simpletorch.app.fragment.AboutFragment;
import de.valvinor.android.simpletorch.app.fragment.SupportFragment;
import de.valvinor.android.simpletorch.app.fragment.TorchFragment;

/**
 * Opens on the torch screen; the options menu swaps in the support and about screens.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A recreated activity restores its fragments from saved state, so adding one again would
        // stack a second torch screen.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, TorchFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        if (item.getItemId() == R.id.action_support) {
            // Product ids the support screen offers; the tests own and buy products by these same
            // names.
            fragment = SupportFragment.newInstance("noads", "donate");
        } else if (item.getItemId() == R.id.action_about) {
            fragment = AboutFragment.newInstance();
        } else {
            return super.onOptionsItemSelected(item);
        }

        // The unnamed back-stack entry lets Back restore the replaced screen, so opening support
        // and then about stacks two entries.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
        return true;
    }

    /**
     * Pops the screen stack as the platform's Back does; Robolectric's host would only finish.
     */
    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns false when nothing is stacked, and only then does the
        // default Back end the activity.
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

}
