package sg.com.zalvelor.zalvelor.UserRegisters.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.UserRegisters.Models.RequestJsonRegister;

/**
 * Registers the new member that sign-up collected: the app's accounts are the migrant-worker
 * accounts, so this is VolleyRegisterMigrantWorker under the sign-up's names.
 */
public class VolleyRegisterMember extends VolleyRegisterMigrantWorker {

    public VolleyRegisterMember(Context context, RequestJsonRegister request) {
        super(context);
    }

    public void GetRegisterJson(JSONObject body, VolleyCallback callback) {
        GetRegisterMWJson(body, callback);
    }
}
