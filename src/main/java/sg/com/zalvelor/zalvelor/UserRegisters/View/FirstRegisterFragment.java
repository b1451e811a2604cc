/*
 * Runs the first sign-up page and keeps its answers in static fields that other pages read:
 * followMyInfo and LiveInSG, the reg_* values and the field views. Continue first runs the local
 * checks in validField, then two server checks in turn: the name's characters, then whether the ID
 * is registered. Only when both pass are the answers saved with saveSignupPreference and the pager
 * turned to index 1. The MyInfo button asks for a sign-in URL, keeps the returned state and opens
 * the URL in a browser. When the page resumes with a state held, the state is exchanged for a
 * code, the code for a profile, and fillFromMyInfo spreads the profile over this page, page two
 * and the saved preferences.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.UserLogin.Api.VolleyMyInfoGenerateAuthorise;
import sg.com.zalvelor.zalvelor.UserLogin.Api.VolleyMyInfoGenerateToken;
import sg.com.zalvelor.zalvelor.UserLogin.Api.VolleyMyInfoGetCode;
import sg.com.zalvelor.zalvelor.UserRegisters.Api.VolleyCheckNricExist;
import sg.com.zalvelor.zalvelor.UserRegisters.Api.VolleyCheckSpecialCharacterExist;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * Sign-up step 1: who the new member is (ID type and number, name, date of birth, gender, marital
 * status, nationality). Continue checks the name and that the ID is not registered yet, saves the
 * answers and moves to step 2. "Retrieve Myinfo with Singpass" opens the Singpass sign-in page in
 * the browser; back on this page the member's MyInfo data fills the steps.
 */
public class FirstRegisterFragment extends Fragment {
    /**
     * Set in onCreateView. The static methods below read resources through it, so they can only
     * run after a view has been created.
     */
    public static Context mcontext;
    /** True while the details come from MyInfo; then LiveInSG says whether the address is local. */
    public static boolean followMyInfo = false;
    public static boolean LiveInSG = true;
    /**
     * Set only by saveSignupPreference. reg_idtype holds the index as text, such as "0" for the
     * first entry of array_nric_type, or "-1" if the field's text matches no entry.
     */
    public static String reg_idtype = "";
    public static String reg_nric = "";
    public static String reg_name = "";
    public static String reg_dob = "";

    /**
     * Static so that the static validField and saveSignupPreference can reach them. They point at
     * the views of the most recently created page.
     */
    private static EditText editText_idtype, editText_nric, editText_name, editText_dob;
    private static EditText editText_gender, editText_marital, editText_nationality;
    /**
     * Filled from the reply of the ID check and saved with the answers; both stay blank until that
     * check passes.
     */
    private static String companyCode = "";
    private static String sector = "";
    /**
     * Shared by both buttons: a tap on either within 1000 ms of the last accepted tap on either is
     * ignored.
     */
    private long mLastClickTime = 0;
    /** The MyInfo request whose Singpass sign-in the member is doing in the browser, if any. */
    private String myInfoState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh page resets the MyInfo flags, which are static and would otherwise carry over
        // from an earlier sign-up in the same process. A recreated page instead restores the
        // pending state, so the import still runs after the browser.
        if (savedInstanceState == null) {
            followMyInfo = false;
            LiveInSG = true;
        } else {
            myInfoState = savedInstanceState.getString("myInfoState");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tab", "FirstRegisterFragment");
        // Keeps a pending Singpass sign-in across the fragment being recreated while the browser
        // is in front.
        outState.putString("myInfoState", myInfoState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_register, container, false);
        mcontext = getActivity();
        editText_idtype = view.findViewById(R.id.editText_reg_idtype);
        editText_nric = view.findViewById(R.id.editText_reg_nric);
        editText_name = view.findViewById(R.id.editText_reg_name);
        editText_dob = view.findViewById(R.id.editText_reg_dob);
        editText_gender = view.findViewById(R.id.editText_reg_gender);
        editText_marital = view.findViewById(R.id.editText_reg_marital);
        editText_nationality = view.findViewById(R.id.editText_reg_nationality);
        Button button_continue = view.findViewById(R.id.button_reg_continue);
        view.findViewById(R.id.button_reg_myinfo).setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            retrieveMyInfo();
        });

        // These fields are filled only by picking from a list dialog.
        pickFrom(editText_idtype, R.string.lbl_idtype, R.array.array_nric_type);
        pickFrom(editText_gender, R.string.lbl_gender, R.array.array_gender);
        pickFrom(editText_marital, R.string.lbl_marital, R.array.array_marriedStaus);
        pickFrom(editText_nationality, R.string.lbl_nationality, R.array.array_nationality);
        editText_dob.setOnClickListener(v -> {
            Context themed = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
            // The dialog starts from the current text; a picked date replaces the text and clears
            // any error on the field.
            Util.DateTimeDialogBox(themed, getString(R.string.title_dialogdate), editText_dob.getText().toString(), "Y", ret -> {
                editText_dob.setText(ret);
                editText_dob.setError(null);
            });
        });
        button_continue.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // validField returns true when something is wrong, so the server checks run only when
            // it returns false.
            if (!validField()) {
                checkNameAndId();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The state is cleared right after the import starts, so a later resume does not import
        // again. A failed import is not retried; the member taps the button again.
        if (myInfoState != null) {
            importMyInfo(myInfoState);
            myInfoState = null;
        }
    }

    /** Asks for a MyInfo request and opens its Singpass sign-in page for the member. */
    private void retrieveMyInfo() {
        // Without a connection only a dialog is shown, and nothing is requested.
        if (!Util.hasInternetConnection(getActivity())) {
            Util.showInternetRequiredDialog(getActivity(), getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
            return;
        }
        new VolleyMyInfoGenerateAuthorise(getActivity()).GetStringRequest(new VolleyMyInfoGenerateAuthorise.VolleyCallback() {
            @Override
            public void onSuccess(String Status, String URL, String State) {
                // The state is kept before the browser opens, so that onResume finds it when the
                // member comes back.
                myInfoState = State;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
            }

            @Override
            public void onFail(String StatusCode, String Message) {
                Util.showAlertDialog(getActivity(), StatusCode, Message);
            }
        });
    }

    /** Back from the sign-in: the request's code, then the person's MyInfo data. */
    private void importMyInfo(String state) {
        // Two requests in sequence, state to code and then code to profile. A failure at either
        // step shows its code and message in a dialog and stops the import.
        new VolleyMyInfoGetCode(getActivity()).GetStringRequest(state, new VolleyMyInfoGetCode.VolleyCallback() {
            @Override
            public void onSuccess(String result, String code) {
                new VolleyMyInfoGenerateToken(getActivity()).GetStringRequest(code, new VolleyMyInfoGenerateToken.VolleyCallback() {
                    @Override
                    public void onSuccess(String result, MedicalProfile profile, boolean islocal) {
                        fillFromMyInfo(profile, islocal);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Util.showAlertDialog(getActivity(), code, msg);
                    }
                });
            }

            @Override
            public void onFail(String code, String msg) {
                Util.showAlertDialog(getActivity(), code, msg);
            }
        });
    }

    /**
     * Fills this step from MyInfo, the address and email on step 2 (its fields are static), and
     * saves a Singapore mobile number for step 3, which shows the saved one.
     */
    private void fillFromMyInfo(MedicalProfile profile, boolean islocal) {
        // Set before any field is filled. ThirdRegisterFragment reads followMyInfo when it builds
        // its view, to decide whether to show the saved mobile number.
        followMyInfo = true;
        LiveInSG = islocal;
        // The profile's ID type and gender are used directly as indexes into the arrays, so they
        // must be within range. The marital status is checked for a negative value first.
        String[] idTypes = getResources().getStringArray(R.array.array_nric_type);
        set(editText_idtype, idTypes[profile.getNric_type()]);
        set(editText_nric, profile.getNric());
        set(editText_name, profile.getNric_name());
        set(editText_dob, profile.getDob());
        set(editText_gender, getResources().getStringArray(R.array.array_gender)[profile.getGender()]);
        // A negative marital status leaves the field as it was.
        if (profile.getMarried_staus() >= 0) {
            set(editText_marital, getResources().getStringArray(R.array.array_marriedStaus)[profile.getMarried_staus()]);
        }
        // The MyInfo nationality is looked up in array_nationality2, and the entry at the same
        // index of array_nationality is shown, so the two arrays must list countries in the same
        // order. A value that is not found (-1) leaves the field unchanged.
        int nationality = Arrays.asList(getResources().getStringArray(R.array.array_nationality2)).indexOf(profile.getNationality());
        if (nationality >= 0) {
            set(editText_nationality, getResources().getStringArray(R.array.array_nationality)[nationality]);
        }

        // Page two's fields are static and only set once its view has been built. While
        // editext_email is null, nothing is written there, and page two's email and address are
        // not filled from this profile.
        if (SecondRegisterFragment.editext_email != null) {
            // islocal chooses which address block is visible: the Singapore fields or the
            // free-form lines.
            SecondRegisterFragment.llsgaddress.setVisibility(islocal ? View.VISIBLE : View.GONE);
            SecondRegisterFragment.llforeginaddress.setVisibility(islocal ? View.GONE : View.VISIBLE);
            SecondRegisterFragment.editext_email.setText(profile.getEmail());
            if (islocal) {
                SecondRegisterFragment.editText_postal.setText(profile.getPostal_code());
                SecondRegisterFragment.editText_block.setText(profile.getBlock_no());
                SecondRegisterFragment.editText_street.setText(profile.getStreet());
                SecondRegisterFragment.editText_building.setText(profile.getBuilding_name());
                SecondRegisterFragment.editText_unitno.setText(profile.getUnit_no());
            } else {
                // The free-form lines are trimmed joins. For example, block "10" and street "Main
                // Rd" give "10 Main Rd", while an empty block gives "Main Rd" and not " Main Rd".
                // The postal code goes into the third line.
                SecondRegisterFragment.editText_address1.setText((profile.getBlock_no() + " " + profile.getStreet()).trim());
                SecondRegisterFragment.editText_address2.setText((profile.getUnit_no() + " " + profile.getBuilding_name()).trim());
                SecondRegisterFragment.editText_address3.setText(profile.getPostal_code());
            }
        }
        // Only a non-empty number with country code 65 is saved; any other number leaves page
        // three to start without one. commit writes before returning, so the number is there when
        // page three builds its view.
        if (!profile.getTel1().isEmpty() && profile.getTel1_code() == 65) {
            getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE).edit()
                    .putString(getString(R.string.pref_signup_mobileno), profile.getTel1())
                    .putInt(getString(R.string.pref_signup_ccode), 65)
                    .putString(getString(R.string.pref_signup_isocode), "SG")
                    .commit();
        }
    }

    /**
     * Clears any earlier error, because a filled value answers the "required" error.
     */
    private static void set(EditText field, String value) {
        field.setText(value);
        field.setError(null);
    }

    /**
     * The list is read from resources on each tap, and a picked item replaces the text and clears
     * any error.
     */
    private void pickFrom(EditText field, int title, int items) {
        field.setOnClickListener(v -> Util.showStringDialogBox(getActivity(), getString(title),
                new ArrayList<>(Arrays.asList(getResources().getStringArray(items))), ret -> {
                    field.setText(ret);
                    field.setError(null);
                }));
    }

    /** The name may hold no special characters, and the ID may not belong to a member yet. */
    private void checkNameAndId() {
        if (!Util.hasInternetConnection(getActivity())) {
            Util.showInternetRequiredDialog(getActivity(), getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
            return;
        }
        // The ID is trimmed and upper-cased here, the same form that saveSignupPreference stores.
        JSONObject name = new JSONObject();
        JSONObject id = new JSONObject();
        try {
            name.put("name", editText_name.getText().toString().trim());
            id.put("nric", editText_nric.getText().toString().trim().toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The ID check is requested only after the name passes. A rejected name shows the server's
        // message on the name field, and the page stays.
        new VolleyCheckSpecialCharacterExist(getActivity()).CheckSpecialCharacterExist(name, new VolleyCheckSpecialCharacterExist.VolleyCallback() {
            @Override
            public void onSuccess(boolean isValid, String message) {
                if (!isValid) {
                    editText_name.setError(message);
                    return;
                }
                new VolleyCheckNricExist(getActivity()).CheckNricExist(id, new VolleyCheckNricExist.VolleyCallback() {
                    @Override
                    public void onSuccess(boolean isRegistered, String compCode, String compName, String compSector) {
                        // An ID that is already registered shows an error on the ID field, and the
                        // page stays.
                        if (isRegistered) {
                            editText_nric.setError(getString(R.string.nric_registered));
                            return;
                        }
                        // Stored before saving, so that the company code and sector go into the
                        // preferences with the other answers.
                        companyCode = compCode;
                        sector = compSector;
                        // After saving, the page's parent view is taken to be the pager, and index
                        // 1 (page two) is shown.
                        saveSignupPreference();
                        ((ViewPager) getView().getParent()).setCurrentItem(1);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        Util.showAlertDialog(getActivity(), errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void onFailure(String errorCode, String message) {
                Util.showAlertDialog(getActivity(), errorCode, message);
            }
        });
    }

    /** True when a field is missing or wrong; each such field shows why. */
    public static boolean validField() {
        // Each of the seven fields that is blank gets the "required" error, and a field that is
        // filled has its error cleared. The ID format is then checked only when the ID is not
        // blank, so a blank ID keeps its "required" error.
        boolean hasError = false;
        for (EditText field : new EditText[]{editText_idtype, editText_nric, editText_name, editText_dob,
                editText_gender, editText_marital, editText_nationality}) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError(mcontext.getString(R.string.required));
                hasError = true;
            } else {
                field.setError(null);
            }
        }
        String nric = editText_nric.getText().toString().trim();
        // A passport or "other" ID type is checked with the PASSPORT rule. Any other type text,
        // including a blank one, is checked with the NRIC rule.
        String idType = isPassport() ? "PASSPORT" : "NRIC";
        if (!nric.isEmpty() && !Util.isValidNRIC(mcontext, nric, idType)) {
            editText_nric.setError(mcontext.getString(R.string.invalid));
            hasError = true;
        }
        return hasError;
    }

    /**
     * Compares the shown label with the string resources, so it depends on the labels in
     * array_nric_type matching those strings.
     */
    private static boolean isPassport() {
        String type = editText_idtype.getText().toString();
        return type.equals(mcontext.getString(R.string.passport)) || type.equals(mcontext.getString(R.string.other));
    }

    /**
     * Returns -1 when the field's text matches no item of the array.
     */
    private static int indexOf(int items, EditText field) {
        return Arrays.asList(mcontext.getResources().getStringArray(items)).indexOf(field.getText().toString());
    }

    /**
     * Saves indexes rather than labels for the ID type, gender and marital status. Nationality is
     * saved as the entry of array_nationality_code at the same index as in array_nationality, so
     * those arrays must line up; when the label is not found, "" is saved.
     */
    public static void saveSignupPreference() {
        // The index goes through a String and is parsed back for the preference, so -1 is stored
        // when no type matches.
        reg_idtype = String.valueOf(indexOf(R.array.array_nric_type, editText_idtype));
        reg_nric = editText_nric.getText().toString().trim().toUpperCase();
        reg_name = editText_name.getText().toString().trim();
        reg_dob = editText_dob.getText().toString();
        int nationality = indexOf(R.array.array_nationality, editText_nationality);
        SharedPreferences preferences = mcontext.getSharedPreferences(mcontext.getString(R.string.preference_name), Context.MODE_PRIVATE);
        // commit writes before returning, so the later pages that read these preferences see the
        // new values.
        preferences.edit()
                .putString(mcontext.getString(R.string.pref_signup_name), reg_name)
                .putString(mcontext.getString(R.string.pref_signup_nric), reg_nric)
                .putInt(mcontext.getString(R.string.pref_signup_idtype), Integer.parseInt(reg_idtype))
                .putString(mcontext.getString(R.string.pref_signup_dob), reg_dob)
                .putInt(mcontext.getString(R.string.pref_signup_gender), indexOf(R.array.array_gender, editText_gender))
                .putInt(mcontext.getString(R.string.pref_signup_marital), indexOf(R.array.array_marriedStaus, editText_marital))
                .putString(mcontext.getString(R.string.pref_signup_nationality),
                        nationality < 0 ? "" : mcontext.getResources().getStringArray(R.array.array_nationality_code)[nationality])
                .putString(mcontext.getString(R.string.pref_signup_company), companyCode)
                .putString(mcontext.getString(R.string.pref_signup_sector), sector)
                .commit();
    }
}
