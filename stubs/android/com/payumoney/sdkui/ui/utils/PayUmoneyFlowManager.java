// Stand-in for the PayUmoney SDK's PayUmoneyFlowManager: a billing service, so it answers unpaid. The
// flow opens no payment screen and takes no payment: it hands the calling activity, on the main thread,
// onActivityResult(REQUEST_CODE_PAYMENT, RESULT_OK, data) where data carries a FAILED TransactionResponse.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;

import java.lang.reflect.Method;

public final class PayUmoneyFlowManager {

    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";

    private PayUmoneyFlowManager() {
    }

    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam paymentParam,
                                          final Activity activity, int style, boolean overrideResultScreen) {
        final Intent data = new Intent().putExtra(INTENT_EXTRA_TRANSACTION_RESPONSE, new TransactionResponse(
                TransactionResponse.TransactionStatus.FAILED,
                "{\"status\":\"failure\",\"result\":\"no payment service\"}", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // No screen is started to return a result, so the protected onActivityResult is called directly.
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    Log.e("PayUmoneyFlowManager", "result not delivered", e);
                }
            }
        });
    }
}
