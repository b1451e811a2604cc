/*
 * Reads the member's phone country from preferences to choose which address layout to show. Once
 * six characters are typed into the postal code, a lookup fills block, street and building. On
 * Continue the page checks the e-mail, writes all its fields to the pref_profile_* preferences and
 * moves the pager to position 2. The fields of both layouts are saved whichever one is shown, the
 * hidden layout's fields as whatever they hold.
 */
package sg.com.zalvelor.zalvelor.Profiles.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import sg.com.zalvelor.zalvelor.Profiles.Api.VolleyPCodeAddress;
import sg.com.zalvelor.zalvelor.Profiles.Models.RequestPcodejson;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * Page 1 of profile creation: e-mail, home phone and address. A Singapore number gets the
 * postal-code address (block, street and building filled from the postal code), any other the
 * four free address lines. The profile's mobile keeps the member's country code.
 */
public class SecondProfileFragment extends Fragment {
    /**
     * Time of the last accepted Continue tap, in elapsedRealtime milliseconds; the starting 0 lets
     * the first tap through.
     */
    private long mLastClickTime = 0;
    private SharedPreferences preferences;
    private String isoCode;
    private int countryCode;
    EditText editText_email, editText_homeph, editText_postal, editText_block, editText_unitno,
            editText_street, editText_building, editText_address1, editText_address2,
            editText_address3, editText_address4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_profile, container, false);
        preferences = getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        // An empty stored ISO code falls back to "SG", and a missing dialling code to 65. The two
        // are read separately, so one can come from storage while the other is the fallback.
        isoCode = preferences.getString(getString(R.string.pref_main_user_data_hp_iso), "");
        if (isoCode.isEmpty()) {
            isoCode = "SG";
        }
        countryCode = preferences.getInt(getString(R.string.pref_main_user_data_hp_code), 65);

        editText_email = view.findViewById(R.id.editText_profileemail);
        editText_homeph = view.findViewById(R.id.editText_profilehomeph);
        editText_postal = view.findViewById(R.id.editText_profilepostalcode);
        editText_block = view.findViewById(R.id.editText_profileblk);
        editText_unitno = view.findViewById(R.id.editText_profileunit);
        editText_street = view.findViewById(R.id.editText_profilestreet);
        editText_building = view.findViewById(R.id.editText_profilebuilding);
        editText_address1 = view.findViewById(R.id.editText_profileaddress1);
        editText_address2 = view.findViewById(R.id.editText_profileaddress2);
        editText_address3 = view.findViewById(R.id.editText_profileaddress3);
        editText_address4 = view.findViewById(R.id.editText_profileaddress4);
        // Only an exact "SG" shows the postal-code layout; "sg" or any other value shows the four
        // free address lines.
        boolean sg = isoCode.equals("SG");
        view.findViewById(R.id.llprofilesgaddress).setVisibility(sg ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.llprofileforeignaddress).setVisibility(sg ? View.GONE : View.VISIBLE);

        editText_postal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when the text is exactly six characters long. Typing the sixth
                // character calls the lookup, typing a seventh doesn't, and deleting back to six
                // calls it again.
                if (s.length() == 6) {
                    callpostalcodeapi(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        Button continueButton = view.findViewById(R.id.btn_profilesecondcontinue);
        continueButton.setOnClickListener(v -> {
            // Taps within 1000 ms of the last accepted tap are ignored, so a double tap can't save
            // and advance twice. For example, taps at 5000 and 5600 ms run only once.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // validField returns true on an error, hence the negation: only a form without errors
            // is saved.
            if (!validField()) {
                savePreference();
            }
        });
        return view;
    }

    /** True when a field is wrong: an e-mail, when given, must be one. */
    private boolean validField() {
        // An empty e-mail passes, and only a non-empty one is checked. Clearing the error on
        // success removes a message left over from an earlier tap.
        String email = editText_email.getText().toString().trim();
        if (!email.isEmpty() && !Util.isValidEmail(email)) {
            editText_email.setError(getString(R.string.invalid));
            return true;
        }
        editText_email.setError(null);
        return false;
    }

    private void savePreference() {
        // commit writes synchronously, so the values are stored before the pager moves on.
        // pref_profile_ccode and pref_profile_isocode copy the member's own country, not anything
        // typed on this page.
        preferences.edit()
                .putString(getString(R.string.pref_profile_email), text(editText_email))
                .putString(getString(R.string.pref_profile_homeph), text(editText_homeph))
                .putString(getString(R.string.pref_profile_postalcode), text(editText_postal))
                .putString(getString(R.string.pref_profile_block), text(editText_block))
                .putString(getString(R.string.pref_profile_street), text(editText_street))
                .putString(getString(R.string.pref_profile_buildname), text(editText_building))
                .putString(getString(R.string.pref_profile_unitno), text(editText_unitno))
                .putString(getString(R.string.pref_profile_address1), text(editText_address1))
                .putString(getString(R.string.pref_profile_address2), text(editText_address2))
                .putString(getString(R.string.pref_profile_address3), text(editText_address3))
                .putString(getString(R.string.pref_profile_address4), text(editText_address4))
                .putInt(getString(R.string.pref_profile_ccode), countryCode)
                .putString(getString(R.string.pref_profile_isocode), isoCode)
                .commit();
        // Position 2 is the third page. vpager_pro is the static pager of the newest
        // CreateProfileActivity.
        CreateProfileActivity.vpager_pro.setCurrentItem(2);
    }

    private static String text(EditText field) {
        // Trimmed, so a field holding only spaces is saved as "".
        return field.getText().toString().trim();
    }

    private void callpostalcodeapi(String postalcode) {
        // Without a connection the lookup is skipped silently, and the address fields keep what
        // they hold.
        if (!Util.hasInternetConnection(getActivity())) {
            return;
        }
        RequestPcodejson request = new RequestPcodejson(postalcode);
        // The request is built as a JSON string, then parsed back into a JSONObject for the call.
        // onSuccess overwrites block, street and building even if the user typed them, and leaves
        // the unit number alone.
        new VolleyPCodeAddress(getActivity()).GetPCodeAddressRequest(request.StringtoJsonObject(request.objecttoJson()),
                new VolleyPCodeAddress.VolleyCallback() {
                    @Override
                    public void onSuccess(String block, String street, String building) {
                        editText_block.setText(block);
                        editText_street.setText(street);
                        editText_building.setText(building);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        // A failed lookup shows an alert and leaves the address fields unchanged.
                        Util.showAlertDialog(getActivity(), errorCode, errorMessage);
                    }
                });
    }
}
