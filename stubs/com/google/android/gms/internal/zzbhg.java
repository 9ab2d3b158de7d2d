// Stand-in for an obfuscated Google Play services class (not served); exists only so the stray
// library file com/google/firebase/a/g.java compiles: the Result that g casts to.
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class zzbhg implements Result {
    private final Status status;

    public zzbhg(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
