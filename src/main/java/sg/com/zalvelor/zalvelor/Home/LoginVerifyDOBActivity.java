/*
 * Asks a member to confirm their date of birth before resetting the password. Tapping any of the
 * three date fields opens a date picker, whose result is split into day, month and year boxes and
 * kept whole in dobdate. The confirm button sends memberID and dobdate to the server, and on
 * success it opens LoginResetPassword with the same memberID and closes this screen. Back is
 * disabled, so this screen is left only through a successful verification.
 */
package sg.com.zalvelor.zalvelor.Home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.UserRegisters.Api.VolleyVerifyMigrantWorkerDOB;
import sg.com.zalvelor.zalvelor.UserRegisters.Entities.AlertCallback;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class   LoginVerifyDOBActivity extends BaseActivity {

    Context mContext;
    EditText editText_DOB1, editText_DOB2, editText_DOB3;
    Button btn_confirmDOB;
    Context themedContext;
    SharedPreferences preferences = null;
    /**
     * Taken from the "memberID" extra and passed on unchanged to the reset screen.
     */
    String memberID = "";
    /**
     * Stays empty until the picker returns a date; confirm refuses to send while it is empty.
     */
    String dobdate = "";
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_verify_dob);

        init();
        findViewByID();
        setEvents();
    }

    public void init() {
        mContext = this;
        Intent intent = getIntent();
        memberID = intent.getStringExtra("memberID");

        preferences = getSharedPreferences(getString(R.string.preference_name),  Context.MODE_PRIVATE);
        // Gives the date picker the Holo light dialog theme.
        themedContext = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
    }

    public void findViewByID() {
        editText_DOB1 = findViewById(R.id.editText_DOB1);
        editText_DOB2 = findViewById(R.id.editText_DOB2);
        editText_DOB3 = findViewById(R.id.editText_DOB3);
        btn_confirmDOB = findViewById(R.id.btn_confirmDOB);

        // Starts with blank boxes, so the only way to fill them is through the picker.
        editText_DOB1.setText("");
        editText_DOB2.setText("");
        editText_DOB3.setText("");
    }

    /**
     * Swallows the back button, keeping the user on this screen until verification succeeds.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }


    public void setEvents() {
        editText_DOB1.setOnClickListener(setVerifyDOB);
        editText_DOB2.setOnClickListener(setVerifyDOB);
        editText_DOB3.setOnClickListener(setVerifyDOB);

        btn_confirmDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built before the empty check but is sent only when a date was
                // picked.
                JSONObject request = new JSONObject();
                try {
                    request.put("memberID", memberID);
                    request.put("DOB", dobdate);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(dobdate.length() > 0) {
                    new VolleyVerifyMigrantWorkerDOB(mContext).VerifyMWDOB(request, new VolleyVerifyMigrantWorkerDOB.VolleyCallback() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                Intent intent = new Intent(mContext, LoginResetPassword.class);
                                intent.putExtra("memberID",  memberID);
                                startActivity(intent);
                                // Closing this screen means back from the reset screen does not
                                // return here.
                                finish();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }

                        @Override
                        public void onFail(String errorCode, String errorMessage) {
                            // The failure toast prefixes the server message with the picked date.
                            Toast.makeText(mContext, dobdate + " " + errorMessage, Toast.LENGTH_LONG).show();
                        }
                    });
                }else{
                    Toast.makeText(mContext, getText(R.string.dob_fail_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    View.OnClickListener setVerifyDOB = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Ignores taps less than 1000 ms after the last accepted one, so a quick double tap
            // opens only one picker.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // The picker opens on "01-JAN-2000"; the "N" flag is passed to Util as it is.
            Util.DateTimeDialogBox(themedContext, getString(R.string.title_dialogdate), "01-JAN-2000", "N", new AlertCallback<String>() {
                @Override
                public void alertDialogCallback(String ret) {
                    // The split assumes a "DD-MMM-YYYY" result; for example, "01-JAN-2000" gives
                    // "01", "JAN" and "2000".
                    editText_DOB1.setText(ret.substring(0, 2));
                    editText_DOB2.setText(ret.substring(3, 6));
                    editText_DOB3.setText(ret.substring(7));
                    dobdate = ret;
                    // Clears any error markers that earlier validation may have left on the boxes.
                    editText_DOB1.setError(null);
                    editText_DOB2.setError(null);
                    editText_DOB3.setError(null);
                }
            });
        }
    };
}
