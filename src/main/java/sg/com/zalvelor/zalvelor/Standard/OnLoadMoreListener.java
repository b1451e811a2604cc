/*
 * Single-method callback with no arguments and no return value.
 */
package sg.com.zalvelor.zalvelor.Standard;

public interface OnLoadMoreListener {
    void onLoadMore();
}
