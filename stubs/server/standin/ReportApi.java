// Stand-in for the app's backend: the endpoints of reports and graphs.
package standin;

/**
 * Endpoints of reports and graphs, kept in the stand-in's store.
 */
final class ReportApi {

    private ReportApi() {
    }

    static void register(BackendServer server) {
    }
}
