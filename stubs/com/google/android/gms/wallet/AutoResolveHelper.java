package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

/**
 * Stand-in for Google Pay's wallet API (billing, not served here). Once the task completes, its answer
 * goes to the activity's onActivityResult with the request code: RESULT_OK with the payment data, else
 * RESULT_CANCELED.
 */
public final class AutoResolveHelper {
    public static void resolveTask(Task<PaymentData> task, final Activity activity, final int requestCode) {
        task.addOnCompleteListener(new OnCompleteListener<PaymentData>() {
            @Override
            public void onComplete(Task<PaymentData> done) {
                boolean paid = done.isSuccessful();
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod(
                            "onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    // Failed and canceled tasks both give RESULT_CANCELED here; the real helper
                    // reports a failure as its RESULT_ERROR code, with the Status in the intent.
                    onActivityResult.invoke(activity, requestCode,
                            paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                            paid ? done.getResult().toIntent() : null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
