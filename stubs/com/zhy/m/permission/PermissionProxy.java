/* Working replacement for MPermissions: no registry serves it here. Results reach the target through its $$PermissionProxy class. */
package com.zhy.m.permission;

/**
 * Calls the annotated methods of a target class for a request code. Each target has one,
 * named {@code <TargetClass>$$PermissionProxy}.
 */
public interface PermissionProxy<T> {

    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
