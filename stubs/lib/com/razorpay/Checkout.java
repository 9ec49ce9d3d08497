// Stand-in for Razorpay's Checkout (razorpay checkout), a billing service that cannot be reached
// here. open() takes no payment: it always reports a payment error.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import java.util.List;

public class Checkout {

    /** The error code open() reports: no payment was made. */
    public static final int PAYMENT_CANCELED = 0;

    public Checkout() {
    }

    /**
     * Reports the outcome on the main looper to the activity if it is a PaymentResultListener,
     * else to the first added fragment of the activity (or of its fragments) that is one.
     */
    public void open(Activity activity, JSONObject options) {
        final PaymentResultListener listener = findListener(activity);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled: no payment service here");
            }
        });
    }

    private static PaymentResultListener findListener(Activity activity) {
        if (activity instanceof PaymentResultListener) {
            return (PaymentResultListener) activity;
        }
        if (activity instanceof FragmentActivity) {
            return findListener(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        }
        return null;
    }

    private static PaymentResultListener findListener(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (!fragment.isAdded()) {
                continue;
            }
            if (fragment instanceof PaymentResultListener) {
                return (PaymentResultListener) fragment;
            }
            PaymentResultListener child = findListener(fragment.getChildFragmentManager().getFragments());
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
