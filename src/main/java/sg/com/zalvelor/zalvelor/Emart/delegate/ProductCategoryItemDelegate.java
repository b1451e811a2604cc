/*
 * Callback that receives the product category the user tapped.
 */
package sg.com.zalvelor.zalvelor.Emart.delegate;

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductCategoryVO;

public interface ProductCategoryItemDelegate {
    void onTapItemCategory(ProductCategoryVO productCategoryVO);
}
