package sg.com.zalvelor.zalvelor.General.Listener;

/**
 * Taps on a list row that can add or remove its item.
 */
public interface ListViewItemClickListener {
    void onAddViewClicked(int position);

    void onRemoveViewClicked(int position);

    void onWholeViewClicked(int position);
}
