// Stand-in for PermissionsDispatcher, served only for androidx: a request the rationale screen lets go on.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();
}
