/*
 * Callback for a tapped slider image, giving its URL, its page index and the ImageView that shows
 * it.
 */
package sg.com.zalvelor.zalvelor.Emart.delegate;

import android.widget.ImageView;

public interface SliderImageDelegate {
    void onTapSliderImage(String url, int pageIndex, ImageView ivImageSlider);
}
