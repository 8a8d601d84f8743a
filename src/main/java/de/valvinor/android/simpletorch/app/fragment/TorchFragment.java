/*
 * Presents a single toggle that switches the device torch, and applies the same banner-ad logic as
 * the other fragments. onCreateView fetches the shared controller from TorchProvider, sets the
 * toggle to its current state and routes each click to turnOn or turnOff. c(Bundle) creates the
 * `d` object, whose callbacks a(String, n), c() and d() load the ad. When billing.e("noads") is
 * true, the first two of those callbacks remove adView instead. These callbacks use rootView, so
 * they depend on onCreateView having run.
 */
package de.valvinor.android.simpletorch.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import b.a.a.a.a.d;
import b.a.a.a.a.n;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.valvinor.android.simpletorch.app.R;
import de.valvinor.android.simpletorch.app.torch.TorchProvider;

public class TorchFragment extends Fragment implements d.b_2 {

    private TorchListener listener;

    private View rootView;

    d billing;

    public static TorchFragment newInstance() {
        TorchFragment torchFragment = new TorchFragment();
        Bundle args = new Bundle();
        torchFragment.m(args);
        return torchFragment;
    }

    @Override
    public void J() {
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
        rootView = inflater.inflate(R.layout.fragment_torch, container, false);

        ToggleButton toggleButton = rootView.findViewById(R.id.toggleButton);
        // The starting checked state comes from the controller, so the toggle matches the torch
        // even when the view is created again.
        toggleButton.setChecked(TorchProvider.getInstance(f()).isOn());
        // A ToggleButton flips its checked state before the click listener runs, so isChecked()
        // here is the state the user just asked for: checked means turn on.
        toggleButton.setOnClickListener((o) -> {
            if (toggleButton.isChecked()) {
                try {
                    // TorchProvider.getInstance returns the same controller on every call, so the
                    // on and off paths act on one shared object.
                    TorchProvider.getInstance(f()).turnOn();
                } catch (Exception e) {
                    // Failures go only to Crashlytics, and the user sees no message.
                    Crashlytics.logException(e);
                }

                // Shows the torch's actual state, so a failed turnOn leaves it unchecked.
                toggleButton.setChecked(TorchProvider.getInstance(f()).isOn());
            } else {
                // The off path has no re-sync, so the toggle stays unchecked whatever turnOff
                // does.
                TorchProvider.getInstance(f()).turnOff();
            }
        });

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

        // A false billing.e("noads") loads an ad, and a true one removes adView from outerframe.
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
        // Here a true result leaves adView in place; only a(String, n) and c() remove it.
        if (!billing.e("noads")) {
            AdView adView = rootView.findViewById(R.id.adView);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder()
                    .b("B3EEABB8EE11C2BE770B684D95219ECB");
            adView.loadAd(adRequestBuilder.a());
        }
    }

    public interface TorchListener {

    }

}
