/*
 * Callbacks a cart row uses to report add, remove and remove-last taps on a product, and to pass
 * the cart total as text.
 */
package sg.com.zalvelor.zalvelor.Emart.delegate;

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;

public interface CartItemDelegate {
    void onTapAddItem(ProductVO productDisplayVO);

    void onTapRemoveItem(ProductVO productDisplayVO);

    void onTapRemoveLastItem(ProductVO productDisplayVO);

    void sendTotalPrice(String price);
}
