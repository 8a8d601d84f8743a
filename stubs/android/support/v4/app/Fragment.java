/*
 * Stand-in for the support library's Fragment, under the short member names the app calls.
 * It bridges to the platform's android.app.Fragment, which does the work.
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * Extends the platform Fragment, which the support library's Fragment does not, so the platform
 * FragmentManager can host it.
 */
public class Fragment extends android.app.Fragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        c(savedInstanceState);
    }

    /** onCreate. */
    public void c(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        J();
    }

    /** onDestroy. */
    public void J() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        M();
    }

    /** onDetach. */
    public void M() {
        super.onDetach();
    }

    /** getActivity. */
    public final Activity f() {
        return getActivity();
    }

    /** setArguments. */
    public void m(Bundle args) {
        setArguments(args);
    }

    /** getArguments. */
    public final Bundle k() {
        return getArguments();
    }

}
