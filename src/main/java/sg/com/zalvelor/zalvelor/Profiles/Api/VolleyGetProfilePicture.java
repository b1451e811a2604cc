/*
 * Fetches the profile pictures for the holder of an access token from a web service and hands them
 * back through VolleyCallback. GetProfilePicRequest queues an authorized POST with Volley. A reply
 * that carries a Status is turned into a list of ProfilePic entries and passed to onSuccess.
 * Volley errors are turned into an error code and message and passed to onFail. The stored Context
 * provides the default error strings and shows the connection toast, so it must be able to resolve
 * those resources.
 */
package sg.com.zalvelor.zalvelor.Profiles.Api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.Profiles.Entities.ProfilePic;
import sg.com.zalvelor.zalvelor.R;

public class VolleyGetProfilePicture {
    /**
     * Used for the string resources in both error paths and for the toast shown when no response
     * arrives.
     */
    Context _vcontext;
    /**
     * Tag under which the request is added to the shared request queue.
     */
    private String Tag_json_obj = "_req_get_profilepic";
    public VolleyGetProfilePicture(Context _context){
        _vcontext = _context;
    }
    public void GetProfilePicRequest(final String accesstoken, final VolleyCallback callback) {
            String url = "https://services.example/api/ProfilePicture/getProfilePicture";
        // The body is null, so getBodyContentType below only sets the declared type and no JSON
        // payload is sent.
        JsonObjectRequest _jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,null,
                createMyReqSuccessListener(callback),
                createMyReqErrorListener(callback)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                // The token is sent as given, with no scheme prefix added here.
                headers.put("Authorization", accesstoken);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };
        // Zero retries means a failed request is reported once and not resent. The zero timeout is
        // passed to the HTTP stack unchanged.
        _jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0,
                0,1.0F));
        AppController.getInstance().addToRequestQueue(_jsonObjReq, Tag_json_obj);
    }
    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setvolleyResultText(response, callback);
            }
        };

    }
    /**
     * Only a reply with a Status key reaches the callback. A Status of OK, in any letter case,
     * with a Data array yields one ProfilePic per element. For example,
     * {"Status":"ok","Data":[{"nric":"A"}]} gives one entry ("A", "") because the missing URL
     * falls back to an empty string. Any other status yields an empty list.
     */
    public void setvolleyResultText( JSONObject resultjson, VolleyCallback callback) {
        JSONArray _data = null;
        ArrayList<ProfilePic> _profiles = new ArrayList<ProfilePic>();
        Log.e("message log", resultjson.toString());
        try {
            if (resultjson.has("Status")) {
                if (resultjson.getString("Status").equalsIgnoreCase("OK")) {
                    if (resultjson.has("Data")) {
                        _data = resultjson.getJSONArray("Data");
                        if (_data.length() > 0) {
                            for (int x = 0; x < _data.length(); x++) {
                                JSONObject _jsonobj = _data.getJSONObject(x);

                                String _nric = "";
                                String _picurl = "";
                                if (_jsonobj.has("nric")) {
                                    _nric = _jsonobj.getString("nric");
                                }
                                if (_jsonobj.has("profilePictureURL")) {
                                    _picurl = _jsonobj.getString("profilePictureURL");
                                }

                                _profiles.add(new ProfilePic(_nric, _picurl));
                            }
                        }
                    }
                }
                // Any response carrying a status is reported as success, possibly with an empty list
                callback.onSuccess("Ok", _profiles);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A parse failure still reports success, with the entries added before the failing
            // element.
            callback.onSuccess("Ok", _profiles);
        }
    }
    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Volley leaves networkResponse null when no HTTP response was received, for
                    // example when the connection fails.
                    if(error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            String body = new String(error.networkResponse.data,"UTF-8");
                            getError(body,callback);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        // Without a response body a toast is shown and the callback fails with the
                        // default code and message.
                        Toast.makeText(_vcontext,_vcontext.getString(R.string.established_con_failed),Toast.LENGTH_LONG).show();
                        callback.onFail(_vcontext.getString(R.string.default_errorcode),_vcontext.getString(R.string.default_errormessage));


                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        };
    }
    /**
     * Starts from the default code and message and overrides them from the JSON body. A top-level
     * Message wins, and Data's ErrorCode and ErrorMessage are read only when Message is absent.
     * For example, {"StatusCode":"401","Data":{"ErrorCode":"E1","ErrorMessage":"x"}} ends as
     * ("E1","x"), because Data's code is applied after StatusCode.
     */
    public void getError(String errorMessage, VolleyCallback callback) {
        String errcode =  _vcontext.getString(R.string.default_errorcode);
        String errmsg = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject _jsonobj = new JSONObject(errorMessage);
            if (_jsonobj.has("StatusCode")) {
                // The presence check uses the literal key, while the read uses the key held in the
                // string resource.
                errcode = _jsonobj.getString(_vcontext.getString(R.string.StatusCode));
            }
            if (_jsonobj.has("Message")) {
                errmsg = _jsonobj.getString(_vcontext.getString(R.string.Message));
            } else if (_jsonobj.has("Data")) {
                JSONObject _data = _jsonobj.getJSONObject("Data");
                if (_data.has("ErrorCode")) {
                    errcode = _data.getString("ErrorCode");
                }
                if (_data.has("ErrorMessage")) {
                    errmsg = _data.getString("ErrorMessage");
                }
            }
            callback.onFail(errcode,errmsg);
        }catch (Exception ex){
            ex.printStackTrace();
            // A body that is not JSON falls back to the defaults, or to whatever was read before
            // the failure.
            callback.onFail(errcode,errmsg);
        }
    }
    /**
     * From this class, onSuccess always receives the status "Ok".
     */
    public interface VolleyCallback {
        void onSuccess(String status, ArrayList<ProfilePic> profiles);
        void onFail(String errcode,String errmsg);

    }
}
