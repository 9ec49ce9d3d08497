// Stand-in for the app's backend: the endpoints of trips and checklists.
package standin;

/**
 * Endpoints of trips and checklists, kept in the stand-in's store.
 */
final class TripApi {

    private TripApi() {
    }

    static void register(BackendServer server) {
    }
}
