// Stand-in for the app's backend: the endpoints of inspections, service and PUC, part requests, fuel and expenses.
package standin;

/**
 * Endpoints of inspections, service and PUC, part requests, fuel and expenses, kept in the stand-in's store.
 */
final class MaintenanceApi {

    private MaintenanceApi() {
    }

    static void register(BackendServer server) {
    }
}
