// Stand-in for the app's backend: the endpoints of the main screen: profile, company settings, notifications, alert settings and messages.
package standin;

/**
 * Endpoints of the main screen: profile, company settings, notifications, alert settings and messages, kept in the stand-in's store.
 */
final class MainApi {

    private MainApi() {
    }

    static void register(BackendServer server) {
    }
}
