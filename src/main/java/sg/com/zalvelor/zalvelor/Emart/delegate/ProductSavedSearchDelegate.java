/*
 * Callback that passes the name of a tapped saved search entry.
 */
package sg.com.zalvelor.zalvelor.Emart.delegate;

public interface ProductSavedSearchDelegate {
    void onTapItemProductSavedSearch(String name);
}
