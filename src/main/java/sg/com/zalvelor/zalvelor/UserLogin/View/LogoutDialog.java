/*
 * Shows a logout confirmation dialog with no title and reports the choice through AlertCallback as
 * "confirm" or "cancel". Confirming with a connection sends a logout request with the saved GCM ID
 * and access token. It then wipes local data: medical profiles, payment cards, the preference_name
 * settings, booking and medicine reminder alarms and rows, queue rows, and the clinic entries
 * listed by DBTestClinic, and clears Constant.settingAdmin. Without a connection it shows the
 * internet-required dialog and leaves this one open. An exception in the confirm path is printed,
 * and the dialog stays open with no callback.
 */
package sg.com.zalvelor.zalvelor.UserLogin.View;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.Appointments.Controllers.DBBookInfo;
import sg.com.zalvelor.zalvelor.Appointments.Entities.BookInfo;
import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBTestClinic;
import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.MedicineReminder.Controllers.DBMedReminder;
import sg.com.zalvelor.zalvelor.MedicineReminder.Entities.MedicalReminder;
import sg.com.zalvelor.zalvelor.Payments.Controller.DBPayments;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Queue.Controllers.DBQueueRequest;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Services.ReminderReceiver;
import sg.com.zalvelor.zalvelor.UserLogin.Api.VolleyLogout;
import sg.com.zalvelor.zalvelor.UserLogin.Models.RequestLogout;
import sg.com.zalvelor.zalvelor.UserRegisters.Entities.AlertCallback;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class LogoutDialog {

    /**
     * gcmid and usertoken are read once, when the dialog is built, and default to "" when missing.
     */
    public static void Logout(final Context mcontext, final AlertCallback<String> callback) {

        SharedPreferences settings =  mcontext.getSharedPreferences(mcontext.getString(R.string.preference_name), 0);
        mcontext.getSharedPreferences(mcontext.getString(R.string.preference_constant), 0);

        final String gcmid = settings.getString(mcontext.getString(R.string.pref_gcm_property_reg_id), "");
        final String usertoken = settings.getString(mcontext.getString(R.string.pref_login_Access_token), "");

        final Dialog dialog = new Dialog(mcontext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglogoutlayout);
        Button confirm_btn = (Button) dialog.findViewById(R.id.button_LogOutOK);
        Button cancel_btn = (Button) dialog.findViewById(R.id.button_LogOutNO);

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Nothing is deleted unless Util reports a connection.
                    if (Util.hasInternetConnection(mcontext)) {

                        new DBMedProfile(mcontext).deleteAllMedProfile();
                        new DBPayments(mcontext).deleteAllPaymentCard();
                        RequestLogout reqLogout = new RequestLogout("1",gcmid);
                        // RequestLogout gets "1" and the GCM ID. Its JSON text is parsed back into
                        // the JSONObject that VolleyLogout posts together with the access token.
                        JSONObject jsonObject = reqLogout.StringtoJsonObject(reqLogout.ObjecttoJson());
                        VolleyLogout volleyLogout = new VolleyLogout(mcontext);
                        volleyLogout.PostLogOutJsonData(usertoken, jsonObject);
                        // commit() writes synchronously and removes every key in this preference
                        // file. The token and GCM ID were already copied into finals, so the
                        // values passed to the request above are unaffected.
                        settings.edit().clear().commit();
                        DBClinicInfo dbClinicInfo = new DBClinicInfo(mcontext);
                        DBTestClinic dbTestClinic = new DBTestClinic(mcontext);
                        DBBookInfo dbBookInfo = new DBBookInfo(mcontext);
                        // Each booking's alarm is cancelled by its id before deleteAllBooks
                        // removes the rows those ids come from.
                        ArrayList<BookInfo> arrayList = dbBookInfo.getRequestLog();
                        for (int i= 0; i < arrayList.size(); i++)
                        {
                            Util.CancleAlarm(mcontext, arrayList.get(i).getId());
                        }
                        dbBookInfo.deleteAllBooks();
                        DBMedReminder dbMedReminder = new DBMedReminder(mcontext);
                        ArrayList<MedicalReminder> arrayLst = dbMedReminder.selectALL();
                        if (arrayLst.size() > 0) {
                            for (int g = 0; g< arrayLst.size(); g++ ) {
                                AlarmManager mAlarmmanager = (AlarmManager) mcontext.getSystemService(Context.ALARM_SERVICE);
                                Intent myIntent = new Intent(mcontext, ReminderReceiver.class);
                                // On API 23 to 32 the flag is FLAG_UPDATE_CURRENT |
                                // FLAG_IMMUTABLE, and from API 33 it is replaced by FLAG_IMMUTABLE
                                // alone. Below 23 it is FLAG_UPDATE_CURRENT only.
                                int flag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                                    flag = PendingIntent.FLAG_IMMUTABLE;
                                }
                                // The request code is the reminder's uuid parsed as an int. With
                                // the same ReminderReceiver intent, it has to match the
                                // PendingIntent the alarm was set with for cancel to find it. A
                                // non-numeric uuid throws NumberFormatException, which ends the
                                // remaining cleanup in the catch below.
                                PendingIntent pi = PendingIntent.getBroadcast(mcontext , Integer.parseInt(arrayLst.get(g).getUuid()), myIntent, flag);
                                mAlarmmanager.cancel(pi);
                            }
                            // deleteALL runs only when the list held at least one reminder.
                            dbMedReminder.deleteALL();
                        }
                        // The current time is passed in dd-MMM-yyyy hh:mm a format.
                        new DBQueueRequest(mcontext).deleteQueuebyCurrentDate(Util.getcurrenttime("dd-MMM-yyyy hh:mm a"));

                        // Clinic IDs are taken from the DBTestClinic list and deleted from
                        // DBClinicInfo one at a time.
                        List<ClinicInfo> clinicInfoList = dbTestClinic.getallclinicinfo();
                        for (int i = 0; i < clinicInfoList.size(); i++) {
                            dbClinicInfo.deleteclinicbyId(clinicInfoList.get(i).get_id());
                        }
                        Constant.settingAdmin = false;
                        // Dismissal and the "confirm" callback come last, so they run only if
                        // every step above finished without throwing.
                        dialog.dismiss();
                        callback.alertDialogCallback("confirm");
                    } else {
                        Util.showInternetRequiredDialog(mcontext, mcontext.getString(R.string.title_internet_require), mcontext.getString(R.string.msg_no_internet_connection_setup));
                    }

                } catch(Exception e) {
                    e.printStackTrace();
                }

            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and reports "cancel"; no stored data is touched.
                dialog.dismiss();
                callback.alertDialogCallback("cancel");
            }
        });
        dialog.show();
    }
}
