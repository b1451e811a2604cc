/*
 * Screen where the user types a medicine name and instruction, picks a frequency from a dialog,
 * and saves a personal reminder. onCreate binds the views, builds the fixed frequency list and
 * then attaches the click handlers, in that order because the handlers use both. The frequency
 * dialog's callback fills selected_FEntity and the label. The save handler checks the three inputs
 * and builds a SelfReminderTime and a MedicalItem that share one random ID. It writes both to
 * their database helpers only when the user presses OK in the confirmation dialog, then opens
 * HomeActivity and closes itself.
 */
package sg.com.zalvelor.zalvelor.MedicineReminder.Views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.security.SecureRandom;
import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.MedicineReminder.Controllers.DBMedicalItem;
import sg.com.zalvelor.zalvelor.MedicineReminder.Controllers.DBOwnMedReminder;
import sg.com.zalvelor.zalvelor.MedicineReminder.Entities.FrequencyEntity;
import sg.com.zalvelor.zalvelor.MedicineReminder.Entities.MedicalItem;
import sg.com.zalvelor.zalvelor.MedicineReminder.Entities.SelfReminderTime;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.UserRegisters.Entities.AlertCallback;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class CreateReminderActivity extends BaseActivity {
    TextView main_toolbar_title;
    ImageButton toolbar_imgback_button;
    EditText edtMedicine;
    EditText edtInstruction;
    TextView spnClinic;
    Button btnSave;
    ImageButton toolbar_imgbutton_back;
    DBOwnMedReminder dbOwnMedReminder;
    DBMedicalItem dbmedicalitem;
    /**
     * Fixed options for the frequency dialog, built once in prepareFrequencyList.
     */
    ArrayList<FrequencyEntity> frequencyList;
    /**
     * Null until a frequency is picked; the save handler reads its key and name.
     */
    public FrequencyEntity selected_FEntity;

    /**
     * Shared by the frequency label and the save button, so a tap on either within 1000 ms of the
     * last accepted tap on either is ignored.
     */
    private long mLastClickTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_reminder);
        dbOwnMedReminder = new DBOwnMedReminder(CreateReminderActivity.this.getApplicationContext());
        dbmedicalitem = new DBMedicalItem(CreateReminderActivity.this.getApplicationContext());
        // Views must be bound before setEvents attaches listeners to them, and the list must exist
        // before the frequency dialog can open.
        this.setID();
        this.prepareFrequencyList();
        this.setEvents();
    }

    public void setID(){
        main_toolbar_title = (TextView)findViewById(R.id.main_toolbar_title);
        main_toolbar_title.setText(getResources().getString(R.string.create_reminder));
        toolbar_imgback_button = (ImageButton)findViewById(R.id.toolbar_imgbackbutton);
        edtInstruction = findViewById(R.id.edtInstruction);
        edtMedicine = findViewById(R.id.edtMedicine);
        spnClinic = findViewById(R.id.spnClinic);
        btnSave = findViewById(R.id.button_saveVS);
        toolbar_imgbutton_back = (ImageButton)findViewById(R.id.toolbar_imgbackbutton);
    }

    /**
     * Each entry pairs the code stored with the reminder with the localized label shown to the
     * user. For example, choosing the third entry stores key T and shows the three-times-a-day
     * string. This list is handed to the dialog in the order the entries are added.
     */
    public void prepareFrequencyList(){
        frequencyList = new ArrayList<>();
        frequencyList.add(new FrequencyEntity("D", getResources().getString(R.string._1_times_a_day)));
        frequencyList.add(new FrequencyEntity("B", getResources().getString(R.string._2_times_a_day)));
        frequencyList.add(new FrequencyEntity("T", getResources().getString(R.string._3_times_a_day)));
        frequencyList.add(new FrequencyEntity("Q", getResources().getString(R.string._4_times_a_day)));
        frequencyList.add(new FrequencyEntity("F", getResources().getString(R.string._5_times_a_day)));
        frequencyList.add(new FrequencyEntity("M", getResources().getString(R.string.every_morning)));
        frequencyList.add(new FrequencyEntity("N", getResources().getString(R.string.at_bedtime)));
        frequencyList.add(new FrequencyEntity("E", getResources().getString(R.string.every_other_day)));
    }

    public void setEvents(){
        toolbar_imgback_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spnClinic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The callback runs when the user picks an entry. It both shows the label and
                // records the chosen entity, which is what later lets the save check pass.
                Util.MedicalFrequencyDialog(CreateReminderActivity.this, frequencyList, new AlertCallback<FrequencyEntity>() {
                    @Override
                    public void alertDialogCallback(FrequencyEntity ret) {
                        spnClinic.setText(ret.getF_name());
                        selected_FEntity = ret;
                    }
                });
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Checks run in the order medicine, instruction, frequency, and only the first
                // empty one is reported; each failure returns before any record is built.
                if (edtMedicine.getText().toString().equals("")) {
                    Util.showAlertDialog(CreateReminderActivity.this,"",
                            getResources().getString(R.string.enter_medicine));
                    return;
                } else if (edtInstruction.getText().toString().equals("")) {
                    Util.showAlertDialog(CreateReminderActivity.this,"",
                            getResources().getString(R.string.enter_instruction));
                    return;
                } else if (spnClinic.getText().toString().equals(getResources().getString(R.string.select_a_frequency))) {
                    Util.showAlertDialog(CreateReminderActivity.this,"",
                            getResources().getString(R.string.enter_frequency));
                    return;
                }
                else{
                    // build the reminder and medical item; they are stored once the user confirms
                    SelfReminderTime data = new SelfReminderTime();
                    // The one ID becomes the reminder's id and the medical item's id and visit
                    // number, which ties the two stored records together.
                    String uniqueId = getUniqueID();
                    data.setId(uniqueId);
                    data.setMedicineDesp(edtMedicine.getText().toString());
                    data.setInstruction(edtInstruction.getText().toString());
                    // The medical item gets the same 0 flag below; start date, end date, slot
                    // interval and next time are left at their defaults here.
                    data.setIsRemainder(0);
                    data.setFrequency(selected_FEntity.getF_key());

                    MedicalItem medicalItem = new MedicalItem();
                    medicalItem.setVisitno(uniqueId);
                    medicalItem.setId(uniqueId);
                    medicalItem.setMedicalFreqCode(selected_FEntity.getF_key());
                    // The medical item keeps both the code and the readable label, while the
                    // reminder stores only the code.
                    medicalItem.setMedicalFreq(selected_FEntity.getF_name());
                    medicalItem.setMedicalName(data.getMedicineDesp());
                    medicalItem.setMedicalUsage(data.getInstruction());
                    medicalItem.setIs_reminder(0);

                    AlertDialog.Builder builder = new AlertDialog.Builder(CreateReminderActivity.this);
                    builder.setTitle("");
                    builder.setMessage(getResources().getString(R.string.create_med_reminder_success));
                    // it is saved on OK: back must not drop a reminder the dialog calls created
                    builder.setCancelable(false);
                    // add a button
                    builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The reminder is written before the medical item, and neither is
                            // stored unless OK is pressed.
                            dbOwnMedReminder.insertOwnMedicalReminder(data);
                            dbmedicalitem.insetrMedicalItemByVistiNo(medicalItem);
                            Intent intent = new Intent(CreateReminderActivity.this, HomeActivity.class);
                            // Marks the launch source for HomeActivity.
                            intent.putExtra("from", "CreateSelfReminder");
                            startActivity(intent);
                            // finish removes this screen, so going back from Home does not return
                            // to the filled form.
                            finish();
                        }

                    });
                    // show alert dialog
                    builder.show();
                }
            }
        });

        toolbar_imgbutton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnback();
            }
        });
    }

    public void returnback() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds a 36-character ID by picking characters at random from a 62-character alphabet.
     * SecureRandom.nextFloat returns a value in [0, 1), so the index runs from 0 to 61; for
     * example, 0.5 times 62 gives index 31, the letter f.
     */
    protected String getUniqueID() {
        final String CHAR_LIST = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
        final int RANDOM_STRING_LENGTH = 36;
        StringBuilder randStr = new StringBuilder();
        SecureRandom random = new SecureRandom();
        byte bytes[] = new byte[128];
        random.nextBytes(bytes);
        while (randStr.length() < RANDOM_STRING_LENGTH) {
            int index = (int) (random.nextFloat() * CHAR_LIST.length());
            randStr.append(CHAR_LIST.charAt(index));
        }
        return randStr.toString();
    }
}
