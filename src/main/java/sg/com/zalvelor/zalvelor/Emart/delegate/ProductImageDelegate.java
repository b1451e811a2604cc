/*
 * Callback that receives the product whose image was tapped.
 */
package sg.com.zalvelor.zalvelor.Emart.delegate;

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;

public interface ProductImageDelegate {
    void onTapItemImage(ProductVO productDisplayVO);
}
