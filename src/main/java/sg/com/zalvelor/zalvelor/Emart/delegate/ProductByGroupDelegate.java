/*
 * Callbacks for tapping a single product in a group, or for opening the whole group by its code.
 */
package sg.com.zalvelor.zalvelor.Emart.delegate;

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;

public interface ProductByGroupDelegate {
    void onTapProductHint(ProductVO productDisplayVO);
    void onTapProductViewAll(String productGroupCode);
}
