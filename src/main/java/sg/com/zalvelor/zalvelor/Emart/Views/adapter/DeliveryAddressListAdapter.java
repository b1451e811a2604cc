package sg.com.zalvelor.zalvelor.Emart.Views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sg.com.zalvelor.zalvelor.Emart.Entities.DeliveryAddressVO;
import sg.com.zalvelor.zalvelor.R;

/**
 * The member's delivery addresses, one a row, the one marked selected ("Y") with a tick. The list
 * is kept by reference: the screen changes the marks and calls notifyDataSetChanged.
 */
public class DeliveryAddressListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<DeliveryAddressVO> mAddresses;

    public DeliveryAddressListAdapter(Context context, List<DeliveryAddressVO> addresses) {
        this.mContext = context;
        this.mAddresses = addresses;
    }

    @Override
    public int getCount() {
        return mAddresses.size();
    }

    @Override
    public Object getItem(int position) {
        return mAddresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_delivery_address, parent, false);
        }
        DeliveryAddressVO vo = mAddresses.get(position);
        // e.g. "10 Orchard Road #05-01", the building, then the postal code
        StringBuilder address = new StringBuilder(vo.getBlockNo() + " " + vo.getStreetName() + " #" + vo.getUnitNo());
        if (vo.getBuildingName() != null && !vo.getBuildingName().isEmpty()) {
            address.append("\n").append(vo.getBuildingName());
        }
        address.append("\n").append(vo.getPostalCode());
        ((TextView) view.findViewById(R.id.tv_address)).setText(address);
        view.findViewById(R.id.iv_selected).setVisibility("Y".equalsIgnoreCase(vo.getIsSelected()) ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
