/*
 * Runs the first page of a profile form. It loads option lists from string-array resources, fills
 * default values from shared preferences and opens pick-list dialogs for the fixed-choice fields.
 * On continue it validates the input, saves it to preferences and moves the pager to its second
 * page. onCreateView must call init, viewbyid and setEvent in that order, because defaultset needs
 * the preferences from init and the listeners need the views. The views, contexts, ISO code and
 * validated strings are static, so the static validField works on whichever instance created its
 * view last.
 */
package sg.com.zalvelor.zalvelor.Profiles.View;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;

import sg.com.zalvelor.zalvelor.Profiles.Api.VolleyCountryCode;
import sg.com.zalvelor.zalvelor.Profiles.Entities.CountryCode;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.UserRegisters.Entities.AlertCallback;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class FirstProfileFragment extends Fragment {

    /**
     * One debounce timestamp is shared by every click listener, so a tap on any control within
     * 1000 ms of a handled tap on another control is ignored.
     */
    private long mLastClickTime = 0;
    Button button_countryCode;
    Button button_firstcontinue;
    String[] arr_nrictype, arr_marrital_status,arr_nationality,arr_nationality2,arr_language;
    String[] arr_gender,arr_relation,arr_relation2;
    /**
     * These static lists are rebuilt by init each time a view is created. The picker dialogs show
     * them, and saveSignupPreference maps text back to positions with indexOf.
     */
    public static ArrayList<String> listnrictype = new ArrayList<>();
    public static ArrayList<String> listrelation = new ArrayList<>();
    public static ArrayList<String> listmarriedstatus = new ArrayList<>();
    public static ArrayList<String> listgender = new ArrayList<>();
    public  static ArrayList<String> listlanguage = new ArrayList<>();
    SharedPreferences preferences = null;
    /**
     * On a successful country code request this is replaced by the returned list. It stays empty
     * when there is no connection or the request fails.
     */
    ArrayList<CountryCode> lst_countrycode = new ArrayList<>();
    String phonecode = "";
    static Context themedContext;
    static Context mcontext;
    /**
     * defaultset sets this static from preferences and validField reads it. The Singapore mobile
     * check runs only while it equals "SG", ignoring case.
     */
    private static String SubIsocode = "SG";
    int cCode = 65;

    /**
     * Each of these lists is read by position against a matching display list. listrelation2 pairs
     * with listrelation, and listnationality2 pairs with listnationality.
     */
    public ArrayList<String> listrelation2 = new ArrayList<>();
    public ArrayList<String> listnationality = new ArrayList<>();
    public ArrayList<String> listnationality2 = new ArrayList<>();

    public FirstProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Neither argument is stored. The mobile number shown on the form comes from preferences in
     * defaultset.
     */
    public static FirstProfileFragment newInstance(int position, String mobileNo) {
        FirstProfileFragment fragment = new FirstProfileFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Records this page under the "tab" key in the saved state before the superclass saves its
        // own state.
        outState.putString("tab", "FirstProfileFragment");//save the tab selected
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentview = inflater.inflate(R.layout.fragment_first_profile, container, false);
        // This order matters. init loads the preferences and lists that viewbyid's call to
        // defaultset reads, and setEvent needs the views that viewbyid found.
        init();
        viewbyid(fragmentview);
        setEvent();
        callvolleycountrycode();
        return fragmentview;
    }

    public void init(){
        // The date picker gets this Holo light dialog theme wrapper, while the other dialogs use
        // the plain activity context.
        themedContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        mcontext = getActivity();
        // defaultset reads the stored main user values from these preferences, and
        // saveSignupPreference writes the profile values into them.
        preferences = mcontext.getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        arr_nrictype = mcontext.getResources().getStringArray(R.array.array_nric_type);
        arr_marrital_status = mcontext.getResources().getStringArray(R.array.array_marriedStaus);
        arr_nationality = mcontext.getResources().getStringArray(R.array.array_nationality);
        arr_nationality2 = mcontext.getResources().getStringArray(R.array.array_nationality_code);
        arr_language = mcontext.getResources().getStringArray(R.array.array_language);
        arr_gender = mcontext.getResources().getStringArray(R.array.array_gender);
        arr_relation = mcontext.getResources().getStringArray(R.array.array_profile_relation);
        arr_relation2 = mcontext.getResources().getStringArray(R.array.array_profile_relation2);

        // The lists are copied in resource order. indexOf positions therefore line up with the
        // resource arrays, and saved indices refer to those positions.
        listnrictype = new ArrayList<>(Arrays.asList(arr_nrictype));
        listmarriedstatus = new ArrayList<>(Arrays.asList(arr_marrital_status));
        listgender = new ArrayList<>(Arrays.asList(arr_gender));
        listrelation = new ArrayList<>(Arrays.asList(arr_relation));
        // Both nationality lists must have the same length and order. A name at position i maps to
        // the code at position i of listnationality2.
        listnationality = new ArrayList<>(Arrays.asList(arr_nationality));
        listnationality2 = new ArrayList<>(Arrays.asList(arr_nationality2));
        listrelation2 = new ArrayList<>(Arrays.asList(arr_relation2));
        listlanguage = new ArrayList<>(Arrays.asList(arr_language));
    }

    public void viewbyid(View v){
        imagenricusage = v.findViewById(R.id.image_nric_usage);
        editText_idtype = v.findViewById(R.id.editText_idtype);
        editText_mobileno = v.findViewById(R.id.editText_mobileno);
        editText_nric = v.findViewById(R.id.editText_nric);
        editText_name = v.findViewById(R.id.editText_name);
        editText_dob = v.findViewById(R.id.editText_dob);
        editText_gender = v.findViewById(R.id.editText_gender);
        editText_materialstatus = v.findViewById(R.id.editText_materialstatus);
        editText_nationality = v.findViewById(R.id.editText_nationality);
        editText_relationship = v.findViewById(R.id.editText_profilerelationship);
        editText_language = v.findViewById(R.id.editText_profilelanguage);
        button_countryCode = v.findViewById(R.id.button_countryCode);
        button_firstcontinue = v.findViewById(R.id.btn_profilecontinue);
        // Names are limited to 66 characters, and typed letters are turned into capitals as they
        // are entered.
        editText_name.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(66),
                new InputFilter.AllCaps()
        });

        editText_nric.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(15),
                new InputFilter.AllCaps()
        });
        // Runs only after every view above has been found and after init has loaded preferences,
        // since it writes into these views.
        defaultset();
    }

    public void defaultset(){
        // The ID type starts empty, so validField reports it as required until the user picks one.
        editText_idtype.setText("");
        editText_gender.setText(getResources().getString(R.string.MALE));
        editText_nationality.setText(getResources().getString(R.string.sg_citizen));
        editText_materialstatus.setText(getResources().getString(R.string.UNKNOWN));
        editText_relationship.setText(getResources().getString(R.string.unknown));
        editText_language.setText(getResources().getString(R.string.ENGLISH));

        // An empty result means no main user number is stored. In that case the mobile field stays
        // editable.
        String mobileNo = preferences.getString(getString(R.string.pref_main_user_data_hp), "");

        // This also updates the static SubIsocode that validField reads. It falls back to "SG"
        // when no ISO code is stored.
        String isoCode = preferences.getString(getString(R.string.pref_main_user_data_hp_iso), "");
        SubIsocode = isoCode.isEmpty() ? "SG" : isoCode;

        // When no code is stored, the default is 65.
        int countryCode = preferences.getInt(getString(R.string.pref_main_user_data_hp_code), 65);
        // a stored main user number is shown read-only
        if(mobileNo != null && !mobileNo.equalsIgnoreCase("")){
            editText_mobileno.setText(mobileNo);
            button_countryCode.setText(isoCode + "+" + countryCode);
            editText_mobileno.setEnabled(false);
            button_countryCode.setEnabled(false);
            editText_mobileno.setAlpha((float) 0.5);
            button_countryCode.setAlpha((float) 0.5);
        }
    }

    public void setEvent(){
        imagenricusage.setOnClickListener(imagenricusageOnClickEvent);
        editText_idtype.setOnClickListener(editext_IDTypeOnClickListener);
        editText_dob.setOnClickListener(editText_dobOnClickListener);
        editText_gender.setOnClickListener(editText_genderOnClickListener);
        editText_materialstatus.setOnClickListener(editText_materialstatusOnClickListener);
        editText_nationality.setOnClickListener(editText_nationalityOnClickListener);
        editText_language.setOnClickListener(editText_LanguageOnClickListener);
        editText_relationship.setOnClickListener(editText_relationOnClickListener);
        button_countryCode.setOnClickListener(countryCodeOnClickListener);
        button_firstcontinue.setOnClickListener(continueOnClickListener);
    }

    ImageView imagenricusage;
    View.OnClickListener imagenricusageOnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // The keypad is hidden before the dialog appears so the dialog is not covered.
            Util.hidekeypad(getActivity());
            final Dialog dialog = new Dialog(mcontext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialognricusagelayout);

            // The enter and exit animation is set on the window's layout parameters before show is
            // called.
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.ActivityAnmination;

            Button dismiss = dialog.findViewById(R.id.btn_dismiss);
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    };

    public static EditText editText_nric;
    public static EditText editText_name;
    public static EditText editText_dob;
    public static EditText editText_gender;
    public static EditText editText_idtype;
    public static EditText editText_materialstatus;
    public static EditText editText_nationality;
    public static EditText editText_language;
    public static EditText editText_relationship;
    public static EditText editText_mobileno;
    public static String name = "";
    public static String nric = "";
    public static String dob = "";
    public static String idtype = "";
    public static String dobdate = "";
    public static String mobileno = "";
    public static boolean haserror = false;

    /**
     * Copies every field's text into the static strings and marks each failing field with an
     * error. It returns true when any check failed, so true means invalid. The checks do not stop
     * early, so all bad fields are flagged in one pass.
     */
    public  static  boolean validField(){
        haserror = false;
        nric = editText_nric.getText().toString();
        name = editText_name.getText().toString();
        idtype = editText_idtype.getText().toString();
        dob = editText_dob.getText().toString();
        mobileno = editText_mobileno.getText().toString();

        if(mobileno.trim().equals("")){
            haserror = true;
            editText_mobileno.setError(mcontext.getResources().getString(R.string.required));
        }

        // The Singapore mobile format check applies only while SubIsocode is "SG". If the stored
        // ISO code is empty, defaultset sets SubIsocode to "SG" and this check applies. When both
        // checks fail, this error message replaces the "required" one set just above.
        if(!Util.isValidSGMobile(mobileno) && SubIsocode.equalsIgnoreCase("SG")){
            haserror = true;
            editText_mobileno.setError(mcontext.getText(R.string.err_invalid_mobile));
        }

        // Only empty or all-space input is caught here. Format checks come after.
        if(nric.trim().equals("")) {
            haserror = true;
            editText_nric.setError(mcontext.getResources().getString(R.string.required));
        }

        if(name.trim().equals("")) {
            haserror = true;
            editText_name.setError(mcontext.getResources().getString(R.string.required));
        }

        // An error on this field is cleared here once a value is present, because the field is
        // filled by a picker rather than by typing.
        if(idtype.trim().equals("")) {
            haserror = true;
            editText_idtype.setError(mcontext.getResources().getString(R.string.required));
        }else {
            editText_idtype.setError(null);
        }

        if(dob.trim().equals("")) {
            haserror = true;
            editText_dob.setError(mcontext.getResources().getString(R.string.required));
        }

        // The NRIC format check runs only when the number is not blank and the ID type text is
        // neither the "other" nor the "passport" string. An ID type of "Passport", for example,
        // skips it.
        if(!nric.trim().equals("") && !idtype.equals(mcontext.getString(R.string.other)) && !idtype.equals(mcontext.getString(R.string.passport)))  {
            // Util.isValidNRIC checks the number against the chosen ID type. A failure shows the
            // "required" message, not "invalid".
            if (!Util.isValidNRIC(mcontext, nric, idtype)) {
                editText_nric.setError(mcontext.getResources().getString(R.string.required));
                haserror = true;
            } else {
                editText_nric.setError(null);
            }

            if (idtype.equalsIgnoreCase(mcontext.getString(R.string.other))) {
                if (!Util.isValidNRIC(mcontext, nric, "OTHER")) {
                    editText_nric.setError(mcontext.getResources().getString(R.string.invalid));
                    haserror = true;
                } else {
                    editText_nric.setError(null);
                }
            } else if (idtype.equalsIgnoreCase(mcontext.getString(R.string.passport))){
                if (!Util.isValidNRIC(mcontext, nric, "PASSPORT")) {
                    editText_nric.setError(mcontext.getResources().getString(R.string.invalid));
                    haserror = true;
                } else {
                    editText_nric.setError(null);
                }
            }
        }
        // Callers must treat true as failure. continueOnClickListener saves only on false.
        return haserror;
    }

    View.OnClickListener editext_IDTypeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            editText_idtype.setError(null);
            // A previous "required" error is cleared when the picker opens. The chosen string
            // replaces the field text.
            Util.showStringDialogBox(mcontext, getResources().getString(R.string.lbl_apptidtype), listnrictype,  new AlertCallback<String>() {
                @Override
                public void alertDialogCallback(String ret) {
                    editText_idtype.setText(ret);
                }
            });
        }
    };

    View.OnClickListener editText_dobOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // The last chosen date is passed back in, so the dialog reopens on the previous
            // choice. dobdate is static and keeps that value across fragment instances.
            Util.DateTimeDialogBox(themedContext, getString(R.string.title_dialogdate), dobdate, "N", new AlertCallback<String>() {
                @Override
                public void alertDialogCallback(String ret) {
                    editText_dob.setText(ret);
                    // Storing the result here lets the next opening start from this date.
                    dobdate = ret;
                    editText_dob.setError(null);
                }
            });
        }
    };

    View.OnClickListener editText_genderOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            Util.showStringDialogBox(mcontext,getResources().getString(R.string.lbl_gender2), listgender, new AlertCallback<String>() {
                @Override
                public void alertDialogCallback(String ret) {
                    editText_gender.setText(ret);
                }
            });
        }

    };

    View.OnClickListener editText_materialstatusOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // The picker shows listmarriedstatus. saveSignupPreference later stores the position
            // of the chosen text in that list.
            Util.showStringDialogBox(mcontext, getResources().getString(R.string.lbl_material2), listmarriedstatus, new AlertCallback<String>() {
                @Override
                public void alertDialogCallback(String ret) {
                    editText_materialstatus.setText(ret);
                }
            });
          }
    };

    View.OnClickListener editText_nationalityOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            Util.showStringDialogBox(mcontext, getResources().getString(R.string.lbl_nationality2), listnationality, new AlertCallback<String>() {
                @Override
                public void alertDialogCallback(String ret) {
                    editText_nationality.setText(ret);
                }
            });
        }
    };

    View.OnClickListener editText_LanguageOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // The selected language text is stored later as its index in listlanguage, or -1 if
            // the text is not in the list.
            Util.showStringDialogBox(mcontext, getResources().getString(R.string.lbl_language2), listlanguage, new AlertCallback<String>() {
                @Override
                public void alertDialogCallback(String ret) {
                    editText_language.setText(ret);
                }
            });
        }
    };

    View.OnClickListener editText_relationOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // The list shown here is the display list. The value saved later is the entry at the
            // same position in listrelation2.
            Util.showStringDialogBox(mcontext, getResources().getString(R.string.lbl_relationship2), listrelation , new AlertCallback<String>() {
                @Override
                public void alertDialogCallback(String ret) {
                    editText_relationship.setText(ret);
                }
            });
        }
    };

    View.OnClickListener continueOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // validField returns true when a check failed, so this branch runs only when every
            // field passed.
            boolean error = validField();
            if(!error) {
                // The trimmed text is written back so the fields show the same values that are
                // saved.
                editText_nric.setText(editText_nric.getText().toString().trim());
                editText_name.setText(editText_name.getText().toString().trim());
                editText_idtype.setText(editText_idtype.getText().toString().trim());
                editText_dob.setText(editText_dob.getText().toString().trim());
                editText_mobileno.setText(editText_mobileno.getText().toString().trim());
                saveSignupPreference();
            }
        }
    };

    View.OnClickListener countryCodeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
        }
    };

    public void callvolleycountrycode(){
        // The request runs only when Util reports a connection. Otherwise it is not tried again on
        // this screen.
        if(Util.hasInternetConnection(getActivity())) {
            new VolleyCountryCode(getActivity()).GetCountryCodeJsonData(new VolleyCountryCode.VolleyCallback() {

                @Override
                public void onSuccess(ArrayList<CountryCode> lst) {
                    lst_countrycode = lst;
                }

                @Override
                public void onFail(String errorCode, String errorDesc) {
                    // A failure shows the error description from the request in an alert titled
                    // with the reg string.
                    Util.showAlertDialog(getActivity(), mcontext.getString(R.string.reg), errorDesc);
                }
            });
        }
    }

    public void saveSignupPreference (){
        // indexOf returns -1 when the field text matches no list entry, and that -1 is saved
        // unchanged for these integer fields.
        int nrictypeindex = listnrictype.indexOf(editText_idtype.getText().toString());
        int gender = listgender.indexOf(editText_gender.getText().toString());
        int marriedstatus = listmarriedstatus.indexOf(editText_materialstatus.getText().toString());
        String nationality2 = editText_nationality.getText().toString();
        String nationalitycode2 = "";

        int nationalityindex = listnationality.indexOf(nationality2);

        // If the nationality text is not in listnationality, the code saved is "SG".
        if(nationalityindex == -1){
            nationalitycode2 = "SG";
        }else{
            // If the text sits at position 3 of listnationality, the code saved is the entry at
            // position 3 of listnationality2.
            nationalitycode2 = listnationality2.get(listnationality.indexOf(nationality2));
        }

        int lang = listlanguage.indexOf(editText_language.getText().toString());

        String relationship2 = editText_relationship.getText().toString();
        String relationship = "";

        int relationshipindex2 = listrelation.indexOf(relationship2);

        // Relationship text missing from listrelation is saved as "UNKNOWN". Otherwise the entry
        // at the same position in listrelation2 is used.
        if(relationshipindex2 == -1){
            relationship = "UNKNOWN";
        }else{
            relationship = listrelation2.get(listrelation.indexOf(relationship2));
        }

        // nric, name and dob come from the static strings captured by validField, while the mobile
        // number is read from the field again. commit writes synchronously, so the values are
        // stored before the pager moves.
        preferences.edit()
                .putString(getString(R.string.pref_profile_mobileno), editText_mobileno.getText().toString().trim())
                .putString(getString(R.string.pref_profile_nric), nric.trim())
                .putInt(getString(R.string.pref_profile_idtype), nrictypeindex)
                .putString(getString(R.string.pref_profile_name), name.trim())
                .putString(getString(R.string.pref_profile_dob), dob.trim())
                .putInt(getString(R.string.pref_profile_language), lang)
                .putString(getString(R.string.pref_profile_relation), relationship)
                .putInt(getString(R.string.pref_profile_gender), gender)
                .putInt(getString(R.string.pref_profile_material), marriedstatus)
                .putString(getString(R.string.pref_profile_nationality), nationalitycode2).commit();
        // Moves the pager on CreateProfileActivity to the second page through its static field
        // once saving is finished.
        CreateProfileActivity.vpager_pro.setCurrentItem(1);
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
