// Stand-in for the app's backend: the endpoints of work orders, drivers, employees, roles, shifts and leaves.
package standin;

/**
 * Endpoints of work orders, drivers, employees, roles, shifts and leaves, kept in the stand-in's store.
 */
final class PeopleApi {

    private PeopleApi() {
    }

    static void register(BackendServer server) {
    }
}
