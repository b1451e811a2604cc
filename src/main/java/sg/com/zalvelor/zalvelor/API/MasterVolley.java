package sg.com.zalvelor.zalvelor.API;

import android.app.ProgressDialog;
import android.content.Context;

import sg.com.zalvelor.zalvelor.R;

/**
 * Base of the Volley classes that show the loading dialog while their request runs.
 */
public class MasterVolley {
    private final ProgressDialog pDialog;

    public MasterVolley(Context context) {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(context.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    public void showDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    public void hideDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
