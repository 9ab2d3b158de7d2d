// Stand-in for the Cockroach crash-catcher library (com.wanjian.cockroach, not served by the
// registry), written from its caller App.java.
package com.wanjian.cockroach;

public final class a_2 {

    private a_2() {
    }

    /**
     * Installs a default uncaught-exception handler that hands every uncaught throwable, with the
     * thread it ended, to the callback instead of letting the process crash.
     */
    public static void a(final a_3 callback) {
        if (callback == null) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                callback.a(t, e);
            }
        });
    }

    public interface a_3 {
        void a(Thread t, Throwable e);
    }
}
