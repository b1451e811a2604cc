/*
 * Callback for a tapped delivery address, along with its index in the list.
 */
package sg.com.zalvelor.zalvelor.Emart.delegate;

import sg.com.zalvelor.zalvelor.Emart.Entities.DeliveryAddressVO;

public interface DeliveryAddressDelegate {
    void onTapDeliveryAddressItem(DeliveryAddressVO deliveryAddressVO, int position);
}
