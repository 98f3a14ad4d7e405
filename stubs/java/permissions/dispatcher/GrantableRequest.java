// Stand-in for PermissionsDispatcher, served only for androidx: a request that runs its action once granted.
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    void grant();
}
