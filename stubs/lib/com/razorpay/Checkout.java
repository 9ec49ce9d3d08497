// Stand-in for Razorpay's Checkout (razorpay checkout), a billing service that cannot be reached
// here. open() takes no payment: it reports a payment error. Only a test can make the next open()
// answer paid, with answerPaidForTests.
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

    private static String nextPaymentId;

    public Checkout() {
    }

    /**
     * Test-only: the next open() answers paid with this payment id, then answers are unpaid again.
     * The app never calls this.
     */
    public static void answerPaidForTests(String paymentId) {
        nextPaymentId = paymentId;
    }

    /**
     * Reports the outcome on the main looper to the activity if it is a PaymentResultListener,
     * else to the first added fragment of the activity (or of its fragments) that is one.
     */
    public void open(Activity activity, JSONObject options) {
        final PaymentResultListener listener = findListener(activity);
        final String paymentId = nextPaymentId;
        nextPaymentId = null;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paymentId != null) {
                    listener.onPaymentSuccess(paymentId);
                } else {
                    listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled: no payment service here");
                }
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
