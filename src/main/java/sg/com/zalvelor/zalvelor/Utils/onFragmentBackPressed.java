package sg.com.zalvelor.zalvelor.Utils;

/**
 * A fragment that handles the back key itself; its host hands the key on.
 */
public interface onFragmentBackPressed {
    void onFragmentBackPressed();
}
