/*
 * Lets the user choose a PIN by typing it twice, stores it in the app's private SharedPreferences
 * and finishes with RESULT_OK. onCreate opens the preferences, binds the views, prefills both
 * fields from any stored PIN and only then attaches the listeners. Two text watchers give live
 * feedback: a hint under the first field and a match check on the second. The confirm button does
 * the final length and equality check. Leaving through the toolbar back button or the back key
 * closes the screen without storing anything.
 */
package sg.com.zalvelor.zalvelor.Settings.View;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;

public class SetupPinActivity extends BaseActivity {

    /**
     * Opened once in onCreate; the same preferences file supplies the prefilled PIN and receives
     * the confirmed one.
     */
    SharedPreferences preferences = null;
    Button btnConfirmPIN;
    private long mLastClickTime = 0;
    TextView textViewSetupPIN;
    EditText txtPIN;
    EditText txtConfirmPIN;
    TextView main_toolbar_title;
    ImageButton toolbar_imgbutton_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_pin);
        preferences = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        // Views must be bound before loadData and setEvents, since both use these fields. The
        // listeners are attached last, so the prefill in loadData does not fire the watchers.
        viewbyid();
        loadData();
        setEvents();
    }

    public void viewbyid(){
        main_toolbar_title = findViewById(R.id.main_toolbar_title);
        main_toolbar_title.setText(getString(R.string.title_activity_setup_pin));
        btnConfirmPIN = findViewById(R.id.buttonSetupConfirmPIN);
        txtPIN = findViewById(R.id.editTextCreatePIN);
        txtConfirmPIN = findViewById(R.id.editTextConfirmCreatePIN);
        textViewSetupPIN = findViewById(R.id.textViewSetupPIN);
        toolbar_imgbutton_back = findViewById(R.id.toolbar_imgbackbutton);

    }

    private void setEvents() {
        btnConfirmPIN.setOnClickListener(btnConfirmPINOnClickListener);
        txtPIN.addTextChangedListener(textWatcherPIN);
        txtConfirmPIN.addTextChangedListener(textWatcherConfirmPIN);
        toolbar_imgbutton_back.setOnClickListener(imgbtntoolbarback);
    }

    private void loadData() {
        String pin = preferences.getString(getString(R.string.pref_main_user_data_pin), "");
        // The empty-string default means no PIN is stored, and in that case both fields keep their
        // layout contents.
        if (!pin.equals("")) {
            txtPIN.setText(pin);
            txtConfirmPIN.setText(pin);
        }
    }

    View.OnClickListener btnConfirmPINOnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v) {
            // Only a lower bound of 6 characters is enforced here. For example, 5 characters sets
            // the length error and stores nothing, while 8 matching characters are saved.
            if(txtPIN.getText().length()>=6)
            {
                String pin = txtPIN.getText().toString();
                String confirmpin = txtConfirmPIN.getText().toString();
                if(pin.equals(confirmpin))
                {
                    // apply() updates the in-memory preferences at once and writes them to disk in
                    // the background.
                    preferences.edit().putString(getString(R.string.pref_main_user_data_pin), pin)
                            .apply();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                else {
                    // On a mismatch the device vibrates for 500 ms and only the confirm field is
                    // cleared, so the first entry is kept for another try.
                    Vibrator v2 = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                    v2.vibrate(500);
                    txtConfirmPIN.setText("");
                    Toast.makeText(getApplicationContext(), R.string.err_pin_not_match, Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                txtPIN.setError(getString(R.string.err_invalid_pin_length));
            }
        }
    };

    View.OnClickListener imgbtntoolbarback = new View.OnClickListener()
    {

        @Override
        public void onClick(View v) {
            returnback();
        }
    };

    TextWatcher textWatcherPIN = new TextWatcher() {

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The hint is hidden from the 6th character on and shown again when the text drops
            // below 6, for example when deleting from 6 characters to 5.
            if (charSequence.length() >= 6) {
                textViewSetupPIN.setVisibility(View.GONE);

            } else {
                textViewSetupPIN.setVisibility(View.VISIBLE);
            }
        }

        public void afterTextChanged(Editable editable) {

        }
    };

    TextWatcher textWatcherConfirmPIN = new TextWatcher() {

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Checked only when the confirm text is exactly 6 characters long. A match such as
            // 123456 against 123456 hides the keyboard, and any other first entry sets the
            // mismatch error.
            if (charSequence.length() == 6) {
                if (txtPIN.getText().toString().equals(charSequence.toString()))
                {
                    InputMethodManager imm = (InputMethodManager)getSystemService(SetupPinActivity.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtConfirmPIN.getWindowToken(), 0);
                }
                else
                    txtConfirmPIN.setError(getString(R.string.err_pin_not_match));
            }
        }

        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs returnback and is still passed on to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            returnback();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the screen without writing the PIN or setting a result.
     */
    public void returnback(){

        preferences.getString(getString(R.string.pref_main_user_data_pin), "");
        finish();
    }
}
