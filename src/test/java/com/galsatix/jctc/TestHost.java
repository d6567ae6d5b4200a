package com.galsatix.jctc;

import java.security.Permission;
import java.util.function.BooleanSupplier;

/**
 * The host's part that TestBackend leaves out: waiting for what OkHttp's threads do with an answer,
 * and catching System.exit so that the test JVM lives on.
 */
public final class TestHost {

    private TestHost() {
    }

    /** Waits up to 5 s (real time, the main looper's clock stopped) for the condition. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
    }

    /** Runs the action with System.exit turned into an exception; true when it asked to exit. */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
