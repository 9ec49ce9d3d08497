// Stand-in for AutocompleteFilter of the Places SDK compat library (places-compat), which is not
// served here. The app only ever passes null (no filter), so none can be made.
package com.google.android.libraries.places.compat;

public final class AutocompleteFilter {

    private AutocompleteFilter() {
    }
}
