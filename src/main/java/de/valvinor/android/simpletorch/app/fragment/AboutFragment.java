/*
 * Shows the about screen and decides whether its banner ad stays. c(Bundle) builds a `d` object
 * from a key string and this fragment as its d.b_2 callback, and that object then calls back into
 * a(String, n), c() and d(). Each callback reads billing.e("noads"). When it is false, the
 * callback sends an ad request to the view with id adView. When it is true, a(String, n) and c()
 * remove that view from outerframe. J() calls billing.e() before passing on to the superclass.
 */
package de.valvinor.android.simpletorch.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import b.a.a.a.a.d;
import b.a.a.a.a.n;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.valvinor.android.simpletorch.app.R;

public class AboutFragment extends Fragment implements d.b_2 {

    private AboutListener listener;

    private View rootView;

    d billing;

    /**
     * Factory that attaches an empty argument Bundle through m() before returning the new
     * fragment.
     */
    public static AboutFragment newInstance() {
        AboutFragment aboutFragment = new AboutFragment();
        Bundle args = new Bundle();
        aboutFragment.m(args);
        return aboutFragment;
    }

    @Override
    public void J() {
        // billing is only assigned in c(Bundle), so this guard covers a fragment where that method
        // never ran.
        if (billing != null) {
            billing.e();
        }

        super.J();
    }

    @Override
    public void M() {
        super.M();

        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because each callback below looks up adView and outerframe through it,
        // so those callbacks would throw if they ran before this inflate.
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        return rootView;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        billing = new d(f(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjmfPqnBuShkhR+nIid3jXsIWGHShj0/k//uH3y3kqyyKMg01/1V8Yz90KptwlpwhOY6aBprUQQhJcLA7rjNXz5c7TjlNjAPof/DmyKSQErub1isNKviFrErDv+s97fRe+d55vvWXm5h0PC7ZKLnC6JxBgJB47TXtcUpmsyQouzC9SXY8oxIlAgMcvnlPiS13tQrPedicUAQXZOxX3e+Vt/fsyxlN17MvsSEEisZeHPVk/6x4R4UWJ7rM01Pv5i6JvrcGd0+I8KkJKSLpztFttmKbEvxrbIRF/7dGqlqriZaTlvoxePUsONwtlJTPrnGwSZ6xphmcAD4APoLkCWTOEQIDAQAB", this);
    }

    @Override
    public void a(int resultCode, Throwable error) {

    }

    @Override
    public void a(String productId, n details) {

        // A false result loads an ad. A true one detaches adView from outerframe, so no ad view
        // remains in the layout.
        if (!billing.e("noads")) {
            AdView adView = rootView.findViewById(R.id.adView);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder()
                    .b("B3EEABB8EE11C2BE770B684D95219ECB");
            adView.loadAd(adRequestBuilder.a());
        } else {
            FrameLayout mainView = rootView.findViewById(R.id.outerframe);
            mainView.removeView(rootView.findViewById(R.id.adView));
        }

    }

    @Override
    public void c() {
        if (!billing.e("noads")) {
            AdView adView = rootView.findViewById(R.id.adView);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder()
                    .b("B3EEABB8EE11C2BE770B684D95219ECB");
            adView.loadAd(adRequestBuilder.a());
        } else {
            FrameLayout mainView = rootView.findViewById(R.id.outerframe);
            mainView.removeView(rootView.findViewById(R.id.adView));
        }
    }

    @Override
    public void d() {
        // Unlike a(String, n) and c(), this path never removes adView when billing.e("noads") is
        // true; it only loads an ad when the result is false.
        if (!billing.e("noads")) {
            AdView adView = rootView.findViewById(R.id.adView);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder()
                    .b("B3EEABB8EE11C2BE770B684D95219ECB");
            adView.loadAd(adRequestBuilder.a());
        }
    }

    public interface AboutListener {

    }

}
