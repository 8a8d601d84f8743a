/*
 * Shows the support screen with two purchase buttons and an ad banner, and covers it with a
 * spinner dialog until the `d` object reports back. c(Bundle) creates the `d` object and a
 * non-cancelable ProgressDialog, and reads the two string arguments. onCreateView then either
 * shows the dialog or, when billing.c() is true, fills the buttons at once through d(). d() also
 * runs as a callback from the `d` object, and it labels the buttons, wires their clicks and
 * dismisses the dialog. Activity results go to billing.a(...) first, and only those it does not
 * take reach the superclass.
 */
package de.valvinor.android.simpletorch.app.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import b.a.a.a.a.d;
import b.a.a.a.a.l;
import b.a.a.a.a.n;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.valvinor.android.simpletorch.app.R;

public class SupportFragment extends Fragment implements d.b_2 {

    private String firstArg;
    private String secondArg;

    private SupportListener listener;

    private View rootView;

    d billing;

    ProgressDialog progressDialog;

    /**
     * Stores the two values under "param1" and "param2", and c(Bundle) reads them back from k()
     * into firstArg and secondArg.
     */
    public static SupportFragment newInstance(String firstArg, String secondArg) {
        SupportFragment supportFragment = new SupportFragment();
        Bundle args = new Bundle();
        args.putString("param1", firstArg);
        args.putString("param2", secondArg);
        supportFragment.m(args);
        return supportFragment;
    }

    @Override
    public void J() {
        if (billing != null) {
            billing.e();
        }
        progressDialog.dismiss();
        super.J();
    }

    @Override
    public void M() {
        super.M();

        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_support, container, false);

        // Relies on c(Bundle) having already created billing and progressDialog. When billing.c()
        // is false the spinner is shown, and because it cannot be cancelled it stays up until d()
        // or J() dismisses it.
        if (!billing.c()) {
            progressDialog.show();
        } else {
            d();
        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When billing.a(...) returns true the result stops here, so the superclass only sees
        // results for which it returns false.
        if (!billing.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        billing = new d(f(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjmfPqnBuShkhR+nIid3jXsIWGHShj0/k//uH3y3kqyyKMg01/1V8Yz90KptwlpwhOY6aBprUQQhJcLA7rjNXz5c7TjlNjAPof/DmyKSQErub1isNKviFrErDv+s97fRe+d55vvWXm5h0PC7ZKLnC6JxBgJB47TXtcUpmsyQouzC9SXY8oxIlAgMcvnlPiS13tQrPedicUAQXZOxX3e+Vt/fsyxlN17MvsSEEisZeHPVk/6x4R4UWJ7rM01Pv5i6JvrcGd0+I8KkJKSLpztFttmKbEvxrbIRF/7dGqlqriZaTlvoxePUsONwtlJTPrnGwSZ6xphmcAD4APoLkCWTOEQIDAQAB", this);
        progressDialog = new ProgressDialog(f());
        progressDialog.setMessage("Connecting to Google Services...");
        progressDialog.setTitle("Please wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot close the spinner; only the dismiss calls in d() and
        // J() close it.
        progressDialog.setCancelable(false);

        // If k() is null, firstArg and secondArg stay null.
        if (k() != null) {
            firstArg = k().getString("param1");
            secondArg = k().getString("param2");
        }
    }

    @Override
    public void a(int resultCode, Throwable error) {

    }

    @Override
    public void a(String productId, n details) {

        // When billing.e("donate") is true, billing.a("donate") runs before the ad is handled; d()
        // does the same at its start.
        if (billing.e("donate")) {
            billing.a("donate");
        }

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
        if (billing.e("donate")) {
            billing.a("donate");
        }

        if (!billing.e("noads")) {
            AdView adView = rootView.findViewById(R.id.adView);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder()
                    .b("B3EEABB8EE11C2BE770B684D95219ECB");
            adView.loadAd(adRequestBuilder.a());
        }

        // The o field of the object returned by billing.b("noads") becomes the second line of the
        // label, so String.format yields "Remove Ads", a newline, then o.
        l noAds = billing.b("noads");
        Button noAdsButton = rootView.findViewById(R.id.btnNoAds);
        noAdsButton.setText(String.format("Remove Ads\n%s", noAds.o));
        // The no-ads button is disabled whenever billing.e("noads") is true, while the donate
        // button below stays enabled regardless.
        noAdsButton.setEnabled(!billing.e("noads"));
        // Each click passes f() and the product string to billing.a, the same string used for that
        // button's label lookup.
        noAdsButton.setOnClickListener((v) -> {
            billing.a(f(), "noads");
        });

        l donate = billing.b("donate");
        Button donateButton = rootView.findViewById(R.id.btnDonate);
        donateButton.setText(String.format("Donate\n%s", donate.o));
        donateButton.setOnClickListener((v) -> {
            billing.a(f(), "donate");
        });

        // Ends the spinner that onCreateView showed while billing.c() was false.
        progressDialog.dismiss();
    }

    public interface SupportListener {

    }

}
