// Stand-in for the app's backend: the endpoints of the dashboard and tracking: live vehicles, current trip, device commands, playback, guest tracking.
package standin;

/**
 * Endpoints of the dashboard and tracking: live vehicles, current trip, device commands, playback, guest tracking, kept in the stand-in's store.
 */
final class TrackingApi {

    private TrackingApi() {
    }

    static void register(BackendServer server) {
    }
}
