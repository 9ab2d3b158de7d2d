/*
 * Adapts a ResultCallback: each result arriving in onResult is cast to zzbhg and handed, with the
 * stored TaskCompletionSource, to the holder's a method.
 */
package com.google.firebase.a;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.internal.zzbhg;
import com.google.android.gms.tasks.TaskCompletionSource;

final class g implements ResultCallback {
    private a_2 b;
    private TaskCompletionSource a;

    g(a_2 resultHolder, TaskCompletionSource taskSource) {
        this.b = resultHolder;
        this.a = taskSource;
    }

    @Override
    public final void onResult(Result result) {
        this.b.a(this.a, (zzbhg) result);
    }
}
