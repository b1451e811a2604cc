/*
 * A sub-category row that shows its description, keeps the item it was last bound to and passes
 * that item to the delegate when the row is tapped.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductSubCategoryVO;
import sg.com.zalvelor.zalvelor.Emart.Views.viewholder.base.BaseViewHolder;
import sg.com.zalvelor.zalvelor.Emart.delegate.ProductSearchFilterDelegate;
import sg.com.zalvelor.zalvelor.R;

/**
 * A sub-category row of the search filter: shows its description; a tap picks it.
 */
public class ProductSubCategoryViewHolder extends BaseViewHolder<ProductSubCategoryVO> {
    @BindView(R.id.tv_select_item)
    TextView tvSelectItem;

    private ProductSubCategoryVO mProductSubCategoryVO;
    private ProductSearchFilterDelegate mDelegate;

    public ProductSubCategoryViewHolder(View itemView, ProductSearchFilterDelegate delegate) {
        super(itemView);
        this.mDelegate = delegate;
        // Set once, here. A reused holder keeps this listener, and onClick reads whichever item
        // bindData stored last.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(ProductSubCategoryVO productSubCategoryVO) {
        // Stored so that onClick reports the item this row shows now, not one it showed before.
        mProductSubCategoryVO = productSubCategoryVO;
        tvSelectItem.setText(productSubCategoryVO.getDescription());
    }

    @Override
    public void onClick(View view) {
        mDelegate.onTapItemSubCategory(mProductSubCategoryVO);
    }
}
