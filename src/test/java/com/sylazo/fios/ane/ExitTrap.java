package com.sylazo.fios.ane;

import java.security.Permission;
import java.util.concurrent.CompletableFuture;

/**
 * Traps System.exit for the tests and the example, so that a run can watch the extension end the
 * process: the status is recorded, and the calling thread gets a SecurityException instead.
 */
public final class ExitTrap extends SecurityManager {

    public final CompletableFuture<Integer> status = new CompletableFuture<>();
    /**
     * Captured at construction, so release puts back whatever was installed before.
     */
    private final SecurityManager previous = System.getSecurityManager();

    public static ExitTrap install() {
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        return trap;
    }

    public void release() {
        System.setSecurityManager(previous);
    }

    /**
     * Permits every other check, including the setSecurityManager call that release makes.
     */
    @Override
    public void checkPermission(Permission permission) {
    }

    @Override
    public void checkExit(int exitStatus) {
        // complete keeps only the first status. A later exit still throws but is not recorded.
        status.complete(exitStatus);
        throw new SecurityException("exit " + exitStatus);
    }
}
