// Stand-in for the Cockroach crash-catcher library (com.wanjian.cockroach, not served by the
// registry), written from its caller App.java.
package com.wanjian.cockroach;

public final class Cockroach {

    private Cockroach() {
    }

    /**
     * Installs a default uncaught-exception handler that hands every uncaught throwable, with the
     * thread it ended, to the callback instead of letting the process crash.
     */
    public static void install(final ExceptionHandler callback) {
        if (callback == null) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                callback.handlerException(t, e);
            }
        });
    }

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }
}
