/*
 * Shows one lab test's results for one medical profile over the last five years, as rows of date,
 * value with unit, and a bar scaled to the value. On creation it reads the login token and member
 * id from the preferences, loads the member's profiles from the local database, preselects the
 * first profile if there is one, and requests the test catalogue. Picking a profile or a test
 * stores it in a field and calls loadChart. loadChart posts a chart request only once both are
 * set, and showChart then rebuilds every row from the response.
 */
package sg.com.zalvelor.zalvelor.LabResult.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;

import sg.com.zalvelor.zalvelor.LabResult.Api.VolleyLabResultChart;
import sg.com.zalvelor.zalvelor.LabResult.Api.VolleyLabTest;
import sg.com.zalvelor.zalvelor.LabResult.Entities.LabResultChart;
import sg.com.zalvelor.zalvelor.LabResult.Entities.LabTest;
import sg.com.zalvelor.zalvelor.LabResult.Models.RequestLabResultChart;
import sg.com.zalvelor.zalvelor.LabResult.Models.ResponseChartResult;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * The lab results' chart page: the member picks a test of the lab's catalogue (VolleyLabTest) and
 * a profile (the first one to start with), and sees that test's values of the last 5 years, one
 * row each: the date, the value with its unit and a bar as long as the value against the largest.
 */
public class LabChartFragment extends Fragment {
    /** The bar of the largest value, in dp. */
    static final int BAR_MAX_DP = 160;

    /**
     * Access token sent with both the catalogue request and the chart request; it is empty when
     * the preference is missing.
     */
    String usertoken = "";
    ArrayList<MedicalProfile> list_med = new ArrayList<>();
    /**
     * Filled only when the catalogue request succeeds; until then the test dialog lists no names.
     */
    ArrayList<LabTest> list_test = new ArrayList<>();
    /**
     * The profile and test the chart is for. loadChart does nothing while either is null, e.g.
     * when the member has no stored profile or has not picked a test yet.
     */
    MedicalProfile profile;
    LabTest test;

    TextView txt_chartprofile;
    TextView txt_charttest;
    TextView txt_chartnodata;
    LinearLayout ll_chartrows;

    public static LabChartFragment newInstance(int position, String param2) {
        return new LabChartFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lab_chart, container, false);
        SharedPreferences pref_user = getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        usertoken = pref_user.getString(getString(R.string.pref_login_Access_token), "");
        list_med = new DBMedProfile(getActivity()).getMedProfilebyMemberid(
                pref_user.getString(getString(R.string.pref_login_memberId), ""));

        txt_chartprofile = v.findViewById(R.id.txt_chartprofile);
        txt_charttest = v.findViewById(R.id.txt_charttest);
        txt_chartnodata = v.findViewById(R.id.txt_chartnodata);
        ll_chartrows = v.findViewById(R.id.ll_chartrows);
        // With no stored profile, profile stays null and the label keeps its layout text.
        if (list_med.size() > 0) {
            profile = list_med.get(0);
            txt_chartprofile.setText(profile.getNric_name());
        }
        // Choosing another profile reloads the chart at once, but nothing is requested until a
        // test has also been chosen.
        txt_chartprofile.setOnClickListener(view -> Util.ProfileDialogbox(getActivity(), list_med, ret -> {
            profile = ret;
            txt_chartprofile.setText(ret.getNric_name());
            loadChart();
        }));
        txt_charttest.setOnClickListener(view -> chooseTest());
        loadTests();
        return v;
    }

    private void loadTests() {
        new VolleyLabTest(getActivity()).GetLabTestRequest(usertoken, new VolleyLabTest.VolleyCallback() {
            @Override
            public void onSuccess(String result, ArrayList<LabTest> tests) {
                list_test = tests;
            }

            @Override
            public void onFail(String errorcode, String errormessage) {
                Util.showAlertDialog(getActivity(), getString(R.string.lab), errormessage);
            }
        });
    }

    private void chooseTest() {
        ArrayList<String> names = new ArrayList<>();
        for (LabTest t : list_test) {
            names.add(t.getTestName());
        }
        Util.showStringDialogBox(getActivity(), getString(R.string.lab_choose_test), names, ret -> {
            // The dialog hands back the chosen name, so its index in names is also the index of
            // the matching LabTest in list_test.
            test = list_test.get(names.indexOf(ret));
            txt_charttest.setText(ret);
            loadChart();
        });
    }

    /** The chosen test's values for the chosen profile, from 5 years ago to today. */
    private void loadChart() {
        if (test == null || profile == null) {
            return;
        }
        String format = getString(R.string.default_longdatefrmt);
        // The range starts at the current time minus five years and ends at the current time, both
        // formatted with the same long date format.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.YEAR, -5);
        // The NRIC type is sent as text through string concatenation.
        RequestLabResultChart request = new RequestLabResultChart(test.getLoincCode(), test.getLabCode(), profile.getNric(),
                "" + profile.getNric_type(), Util.DateToString(from.getTime(), format), Util.getcurrenttime(format));
        new VolleyLabResultChart(getActivity()).GetLabResultChartRequest(usertoken,
                request.StringtoJsonObject(request.objecttoJson()), new VolleyLabResultChart.VolleyCallback() {
                    @Override
                    public void onSuccess(ResponseChartResult chart) {
                        showChart(chart);
                    }

                    @Override
                    public void onFail(String errorcode, String errormessage) {
                        Util.showAlertDialog(getActivity(), getString(R.string.lab), errormessage);
                    }
                });
    }

    private void showChart(ResponseChartResult chart) {
        // Clears the rows of the previous profile or test before the new ones are added.
        ll_chartrows.removeAllViews();
        ArrayList<LabResultChart> values = chart.getResultlist();
        // The first pass finds the largest numeric value, which the second pass needs to scale the
        // bars.
        double max = 0;
        for (LabResultChart value : values) {
            max = Math.max(max, number(value.getResult()));
        }
        // Bar length of the largest value in pixels: 160 dp times the screen density, e.g. 320 px
        // at density 2.0.
        int full = Math.round(BAR_MAX_DP * getResources().getDisplayMetrics().density);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (LabResultChart value : values) {
            View row = inflater.inflate(R.layout.row_lab_chart, ll_chartrows, false);
            ((TextView) row.findViewById(R.id.txt_chartdate)).setText(value.getRequestDate());
            ((TextView) row.findViewById(R.id.txt_chartvalue)).setText(value.getResult() + " " + chart.getUOM());
            View bar = row.findViewById(R.id.view_chartbar);
            // Scales each bar against the largest value. With values 5.2 and 10.4 and full at 320
            // px, the bars are 160 and 320 px. When no value parses to a positive number, max
            // stays 0 and every bar gets width 0 instead of a division by zero.
            bar.getLayoutParams().width = max > 0 ? (int) Math.round(full * number(value.getResult()) / max) : 0;
            ll_chartrows.addView(row);
        }
        // The no-data text shows only when the response held no rows.
        txt_chartnodata.setVisibility(values.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A value as a number; one that is not (e.g. "Negative") draws no bar. */
    private static double number(String result) {
        try {
            // Negative numbers clamp to 0 so no bar gets a negative width; a null result lands in
            // the catch and also gives 0.
            return Math.max(0, Double.parseDouble(result));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
