package sg.com.zalvelor.zalvelor.General.Listener;

/**
 * Taps on a list row: on a part of it, or on the whole row.
 */
public interface ClickListener {
    void onItemViewClicked(int position);

    void onWholeViewClicked(int position);
}
