// Stand-in for the app's backend: the endpoints of vehicles, vehicle groups, geofences, places and routes.
package standin;

/**
 * Endpoints of vehicles, vehicle groups, geofences, places and routes, kept in the stand-in's store.
 */
final class FleetApi {

    private FleetApi() {
    }

    static void register(BackendServer server) {
    }
}
