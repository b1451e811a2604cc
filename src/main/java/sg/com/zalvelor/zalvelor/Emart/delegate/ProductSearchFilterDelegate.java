/*
 * Callbacks for search filter taps at four levels: category, subcategory, brand and model. Each
 * level has one overload that takes the value object and one that takes only a name.
 */
package sg.com.zalvelor.zalvelor.Emart.delegate;

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductBrandVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductCategoryVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductModelVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductSubCategoryVO;

public interface ProductSearchFilterDelegate {

    void onTapItemCategory(ProductCategoryVO productCategoryVO);

    void onTapItemSubCategory(ProductSubCategoryVO productSubCategoryVO);

    void onTapItemBrand(ProductBrandVO productBrandVO);

    void onTapItemModel(ProductModelVO productModelVO);

    /**
     * The String overloads share names with the object overloads, so a call with a literal null
     * argument needs a cast to choose between them.
     */
    void onTapItemCategory(String name);

    void onTapItemSubCategory(String name);

    void onTapItemBrand(String name);

    void onTapItemModel(String name);
}
