// Stand-in for Razorpay's PaymentResultListener (razorpay checkout), a billing service that cannot
// be reached here. Told the outcome of Checkout.open.
package com.razorpay;

public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String response);
}
