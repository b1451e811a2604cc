package sg.com.zalvelor.zalvelor.General.Delegate;

import android.widget.ImageView;

public interface SliderLocalImageDelegate {
    /**
     * Passes the tapped row's drawable id, its position and its ImageView.
     */
    void onTapSliderImage(int imageId, int position, ImageView iv);
}
