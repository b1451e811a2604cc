/*
 * Runs the second page of a signup flow. It collects an email address and a postal address, shown
 * either as a Singapore postal-code layout or as a free-form foreign layout. A six-digit postal
 * code reaches callpostalcodeapi in three ways: by typing it, by tapping the field's right-hand
 * drawable, or by pressing Go. That lookup fills in the block, street and building fields. On
 * Continue, validfield is checked, and only an error-free result lets savePreference store every
 * field and advance the parent ViewPager. The views and the context sit in static fields assigned
 * in onCreateView, so the static validfield works only after a view has been created.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.Profiles.Api.VolleyPCodeAddress;
import sg.com.zalvelor.zalvelor.Profiles.Models.RequestPcodejson;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class SecondRegisterFragment extends Fragment {

    //ui
    static Context secondregprofilemcontext;
    /**
     * These fields are static so that the static validfield can read them. Each call to
     * onCreateView overwrites them with the newest view's widgets.
     */
    public static EditText editext_email,editText_postal,editText_block,editText_unitno,
            editText_street,editText_building,editText_address1,editText_address2,
            editText_address3,editText_address4;
    Button button_continue;

    public static LinearLayout llforeginaddress , llsgaddress;
    // variable
    public static String phoneisocode;
    /**
     * Holds the elapsedRealtime in milliseconds of the last Continue click that was accepted, and
     * is used to debounce repeated taps.
     */
    private long mLastClickTime = 0;
    public SharedPreferences preferences = null;
    /**
     * The page and title arguments are ignored, and the fragment is returned without an arguments
     * bundle.
     */
    public static SecondRegisterFragment newInstance(int page, String title) {
        SecondRegisterFragment fragmentFirst = new SecondRegisterFragment();
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //Save the fragment's state here
        outState.putString("tab", "SecondRegisterFragment");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_second_register, container, false);
        // The preferences are opened before anything else, because both the ISO-code lookup below
        // and savePreference read them.
        preferences = getActivity().getSharedPreferences(getString(R.string.preference_name), getActivity().MODE_PRIVATE);
        viewbyid(view);
        setEvent();
        // The application context is kept in a static field so that validfield can load string
        // resources without a fragment instance.
        secondregprofilemcontext = getActivity().getApplicationContext();
        // Falls back to "SG" when no ISO code was saved, so a user with no saved code sees the
        // Singapore layout.
        phoneisocode = preferences.getString(getResources().getString(R.string.pref_signup_isocode), "SG");
        // When followMyInfo is false, the phone ISO code picks the layout; otherwise LiveInSG
        // picks it. For example, with followMyInfo false and an ISO code of "MY", the foreign
        // layout is shown and the Singapore layout is hidden.
        if(!FirstRegisterFragment.followMyInfo) {
            if (!(phoneisocode.equals("SG"))) {
                llsgaddress.setVisibility(View.GONE);
                llforeginaddress.setVisibility(View.VISIBLE);
            } else {
                llforeginaddress.setVisibility(View.GONE);
                llsgaddress.setVisibility(View.VISIBLE);
            }
        }else{
            if(!FirstRegisterFragment.LiveInSG){
                llsgaddress.setVisibility(View.GONE);
                llforeginaddress.setVisibility(View.VISIBLE);
            }else{
                llforeginaddress.setVisibility(View.GONE);
                llsgaddress.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    public void viewbyid(View view){
        editext_email = (EditText)view.findViewById(R.id.editText_registeremail);
        editText_postal = (EditText)view.findViewById(R.id.editText_registerpostalcode);
        editText_block = (EditText)view.findViewById(R.id.editText_registerblk);
        editText_unitno = (EditText)view.findViewById(R.id.editText_registerunit);
        editText_street = (EditText)view.findViewById(R.id.editText_registerstreetname);
        editText_building = (EditText)view.findViewById(R.id.editText_rebuildname);
        editText_address1 = (EditText)view.findViewById(R.id.editText_readdress1);
        editText_address2 = (EditText)view.findViewById(R.id.editText_readdress2);
        editText_address3 = (EditText)view.findViewById(R.id.editText_readdress3);
        editText_address4 = (EditText)view.findViewById(R.id.editText_readdress4);
        button_continue = (Button)view.findViewById(R.id.button_recontinue);
        llforeginaddress = (LinearLayout)view.findViewById(R.id.llforeginaddress);
        llsgaddress = (LinearLayout)view.findViewById(R.id.llsgaddress);

        // FORCE_ASCII asks the keyboard for ASCII input. On the postal field the flag is ORed in,
        // keeping its existing IME options, while every other field has its options replaced by
        // the flag alone.
        editext_email.setImeOptions(EditorInfo.IME_FLAG_FORCE_ASCII);
        editText_postal.setImeOptions(editText_postal.getImeOptions() | EditorInfo.IME_FLAG_FORCE_ASCII);
        editText_block.setImeOptions(EditorInfo.IME_FLAG_FORCE_ASCII);
        editText_unitno.setImeOptions(EditorInfo.IME_FLAG_FORCE_ASCII);
        editText_street.setImeOptions(EditorInfo.IME_FLAG_FORCE_ASCII);
        editText_building.setImeOptions(EditorInfo.IME_FLAG_FORCE_ASCII);
        editText_address1.setImeOptions(EditorInfo.IME_FLAG_FORCE_ASCII);
        editText_address2.setImeOptions(EditorInfo.IME_FLAG_FORCE_ASCII);
        editText_address3.setImeOptions(EditorInfo.IME_FLAG_FORCE_ASCII);
        editText_address4.setImeOptions(EditorInfo.IME_FLAG_FORCE_ASCII);
    }

    public void setEvent(){
        button_continue.setOnClickListener(continueOnClickListener);
        editText_postal.setOnTouchListener(edit_postalOnTouchListiner);
        editText_postal.setOnEditorActionListener(edit_postalOnEditor);
        editText_postal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup fires on any change that leaves exactly six characters. Replacing one
                // digit of a full code fires it again, while typing a seventh character or
                // deleting down to five does not.
                if(s.length()==6) {
                    callpostalcodeapi();
                    hideKeyboard();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    View.OnClickListener continueOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicks within 1000 ms of the last accepted click are dropped. For example, if the
            // last accepted click was at 5000, a click at 5600 is ignored and one at 6200 goes
            // through. Ignored clicks do not reset the timer.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // validfield returns true when some field has an error, so saving and paging happen
            // only when it returns false.
            if(!validfield()) {
                savePreference();
            }
        }
    };

    View.OnTouchListener edit_postalOnTouchListiner = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The tap is acted on only when the finger lifts, so a press that starts on the icon
            // still needs an ACTION_UP there.
            if(event.getAction() == MotionEvent.ACTION_UP) {
                // tap on the right-hand drawable triggers the lookup
                if(event.getX() >= (editText_postal.getWidth() - editText_postal.getCompoundDrawables()[2].getBounds().width()))
                {
                    // The tap counts when x, measured from the field's left edge, is at least the
                    // width minus the width of the drawable at index 2, the right-hand one. With a
                    // width of 600 and a drawable width of 48, that means x of 552 or more.
                    // Returning true consumes the event.
                    callpostalcodeapi();
                    return true;
                }
            }
            return false;
        }
    };

    TextView.OnEditorActionListener edit_postalOnEditor = new TextView.OnEditorActionListener(){
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning false in every case lets the default editor-action handling still run
            // after the lookup.
            if(actionId == EditorInfo.IME_ACTION_GO){
                callpostalcodeapi();
            }
            return false;
        }
    };

    public void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly rather than by
        // focusing the field.
        imm.hideSoftInputFromWindow(editText_postal.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    // returns true when a field has an error
    public static boolean validfield(){
        // Despite its name, this flag means "an error was found", and it is the value returned.
        Boolean valid;
        valid = false;
        String email = editext_email.getText().toString();
        // Email is optional: an empty field skips validation entirely, while a non-empty one must
        // pass Util.isValidEmail.
        if(!email.equals("")){
            if(!Util.isValidEmail(email)) {
                editext_email.setError(secondregprofilemcontext.getResources().getString(R.string.required));
                valid = true;
            }else{
                editext_email.setError(null);
                valid = false;
            }
        }
        // The postal code is required only under the same conditions that show the Singapore
        // layout in onCreateView. Fewer than six characters is an error: "12345" is flagged, while
        // "123456" clears the error. No upper limit is checked here.
        if(!FirstRegisterFragment.followMyInfo) {
            if (phoneisocode.equals("SG")) {
                if (editText_postal.getText().toString().equals("")) {
                    editText_postal.setError(secondregprofilemcontext.getResources().getString(R.string.required));
                    valid = true;
                } else if (editText_postal.getText().toString().length() < 6) {
                    editText_postal.setError(secondregprofilemcontext.getResources().getString(R.string.required));
                    valid = true;
                } else {
                    editText_postal.setError(null);
                }
            }
        }else{
            if(FirstRegisterFragment.LiveInSG){
                if (editText_postal.getText().toString().equals("")) {
                    editText_postal.setError(secondregprofilemcontext.getResources().getString(R.string.required));
                    valid = true;
                } else if (editText_postal.getText().toString().length() < 6) {
                    editText_postal.setError(secondregprofilemcontext.getResources().getString(R.string.required));
                    valid = true;
                } else {
                    editText_postal.setError(null);
                }
            }
        }
        return valid;

    }

    public void savePreference(){
        // All ten fields are read and saved no matter which layout is visible, so hidden fields
        // are stored too, as whatever text they hold.
        String email = editext_email.getText().toString();
        String postal = editText_postal.getText().toString();
        String building = editText_building.getText().toString();
        String street = editText_street.getText().toString();
        String unitno = editText_unitno.getText().toString();
        String block = editText_block.getText().toString();
        String address1 = editText_address1.getText().toString();
        String address2 = editText_address2.getText().toString();
        String address3 = editText_address3.getText().toString();
        String address4 = editText_address4.getText().toString();

        // commit writes synchronously before the ViewPager moves to page 2, so the next page can
        // read these values at once. The page switch assumes this fragment's view is a direct
        // child of the ViewPager.
        preferences.edit()
                .putString(getString(R.string.pref_signup_block), block)
                .putString(getString(R.string.pref_signup_unitno), unitno)
                .putString(getString(R.string.pref_signup_street), street)
                .putString(getString(R.string.pref_signup_buildname),building)
                .putString(getString(R.string.pref_signup_postalcode), postal)
                .putString(getString(R.string.pref_signup_email),email)
                .putString(getString(R.string.pref_signup_address1),address1)
                .putString(getString(R.string.pref_signup_address2),address2)
                .putString(getString(R.string.pref_signup_address3),address3)
                .putString(getString(R.string.pref_signup_address4),address4)
                .commit();
        ((ViewPager) getView().getParent()).setCurrentItem(2);

    }

    public void callpostalcodeapi(){
        String postalcode = editText_postal.getText().toString();
        // The length guard repeats the TextWatcher check because the touch and Go-action paths
        // call this method with whatever text is present.
        if(postalcode.length() == 6) {
            // The code is wrapped in a RequestPcodejson, serialised to a string, then parsed back
            // into the JSONObject body that the request expects.
            RequestPcodejson requestPcodejson = new RequestPcodejson(postalcode);
            String requestBody = requestPcodejson.objecttoJson();
            JSONObject mRequestbody = requestPcodejson.StringtoJsonObject(requestBody);
            // No request is sent without connectivity; instead a dialog built from the
            // internet-required strings is shown.
            if (Util.hasInternetConnection(getActivity())) {
                VolleyPCodeAddress volleyPCodeAddress = new VolleyPCodeAddress(getActivity());
                volleyPCodeAddress.GetPCodeAddressRequest(mRequestbody, new VolleyPCodeAddress.VolleyCallback() {
                    @Override
                    public void onSuccess(String blockno, String streetname, String buildingname) {
                        Log.e("postalcode", blockno + " " + streetname + " " + buildingname);
                        // A successful lookup overwrites block, street and building, and clears
                        // any errors on them, leaving the unit number for the user to fill in.
                        editText_block.setText(blockno);
                        editText_street.setText(streetname);
                        editText_building.setText(buildingname);
                        editText_block.setError(null);
                        editText_street.setError(null);
                        editText_building.setError(null);


                    }

                    @Override
                    public void onFail(String errorcode, String errormessage) {
                        // A failed lookup shows the error code and message in an alert dialog and
                        // leaves the address fields unchanged.
                        Util.showAlertDialog(getActivity(), errorcode, errormessage);


                    }
                });
            } else {
                Util.showInternetRequiredDialog(getActivity(), getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
            }
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
