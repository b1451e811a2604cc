package sg.com.zalvelor.zalvelor.UserRegisters.View;

import android.content.Context;
import android.content.SharedPreferences;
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

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.UserRegisters.Api.VolleyCheckNricExist;
import sg.com.zalvelor.zalvelor.UserRegisters.Api.VolleyCheckSpecialCharacterExist;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * Sign-up step 1: who the new member is (ID type and number, name, date of birth, gender, marital
 * status, nationality). Continue checks the name and that the ID is not registered yet, saves the
 * answers and moves to step 2.
 */
public class FirstRegisterFragment extends Fragment {
    public static Context mcontext;
    /** True while the details come from MyInfo; then LiveInSG says whether the address is local. */
    public static boolean followMyInfo = false;
    public static boolean LiveInSG = true;
    public static String reg_idtype = "";
    public static String reg_nric = "";
    public static String reg_name = "";
    public static String reg_dob = "";

    private static EditText editText_idtype, editText_nric, editText_name, editText_dob;
    private static EditText editText_gender, editText_marital, editText_nationality;
    private static String companyCode = "";
    private static String sector = "";
    private long mLastClickTime = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tab", "FirstRegisterFragment");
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

        pickFrom(editText_idtype, R.string.lbl_idtype, R.array.array_nric_type);
        pickFrom(editText_gender, R.string.lbl_gender, R.array.array_gender);
        pickFrom(editText_marital, R.string.lbl_marital, R.array.array_marriedStaus);
        pickFrom(editText_nationality, R.string.lbl_nationality, R.array.array_nationality);
        editText_dob.setOnClickListener(v -> {
            Context themed = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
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
            if (!validField()) {
                checkNameAndId();
            }
        });
        return view;
    }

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
        JSONObject name = new JSONObject();
        JSONObject id = new JSONObject();
        try {
            name.put("name", editText_name.getText().toString().trim());
            id.put("nric", editText_nric.getText().toString().trim().toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
                        if (isRegistered) {
                            editText_nric.setError(getString(R.string.nric_registered));
                            return;
                        }
                        companyCode = compCode;
                        sector = compSector;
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
        boolean hasError = false;
        for (EditText field : new EditText[]{editText_idtype, editText_nric, editText_name, editText_dob,
                editText_gender, editText_marital, editText_nationality}) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError(mcontext.getString(R.string.required));
                hasError = true;
            }
        }
        String nric = editText_nric.getText().toString().trim();
        String idType = isPassport() ? "PASSPORT" : "NRIC";
        if (!nric.isEmpty() && !Util.isValidNRIC(mcontext, nric, idType)) {
            editText_nric.setError(mcontext.getString(R.string.invalid));
            hasError = true;
        }
        return hasError;
    }

    private static boolean isPassport() {
        String type = editText_idtype.getText().toString();
        return type.equals(mcontext.getString(R.string.passport)) || type.equals(mcontext.getString(R.string.other));
    }

    private static int indexOf(int items, EditText field) {
        return Arrays.asList(mcontext.getResources().getStringArray(items)).indexOf(field.getText().toString());
    }

    public static void saveSignupPreference() {
        reg_idtype = String.valueOf(indexOf(R.array.array_nric_type, editText_idtype));
        reg_nric = editText_nric.getText().toString().trim().toUpperCase();
        reg_name = editText_name.getText().toString().trim();
        reg_dob = editText_dob.getText().toString();
        int nationality = indexOf(R.array.array_nationality, editText_nationality);
        SharedPreferences preferences = mcontext.getSharedPreferences(mcontext.getString(R.string.preference_name), Context.MODE_PRIVATE);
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
