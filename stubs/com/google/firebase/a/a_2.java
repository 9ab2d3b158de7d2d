// Stand-in for an obfuscated Firebase class (not served); exists only so the stray library file
// com/google/firebase/a/g.java compiles: the holder g hands each result to.
package com.google.firebase.a;

import com.google.android.gms.internal.zzbhg;
import com.google.android.gms.tasks.TaskCompletionSource;

interface a_2 {
    void a(TaskCompletionSource taskSource, zzbhg result);
}
