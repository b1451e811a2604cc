/*
 * Shows one enquiry passed in from the enquiry list and sends an update request for it, keyed by
 * its enquiry ID and the user's stored access token. onCreate binds the views first, then reads
 * the token, takes the parcelled enquiry and clinic name from the launching intent, sends the
 * request, fills the text views and wires the back button. setId must run before anything else
 * because every view field is used afterwards.
 */
package sg.com.zalvelor.zalvelor.Enquiry.View;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.Broadcast.Model.BroadcastResponse;
import sg.com.zalvelor.zalvelor.Enquiry.Api.VolleyEnquiryUpdate;
import sg.com.zalvelor.zalvelor.Enquiry.Entities.EnquiryEntity;
import sg.com.zalvelor.zalvelor.Enquiry.Model.RequestEnquiryUpdateObj;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class EnquiryDetailActivity extends BaseActivity {

    SharedPreferences pref_user;
    /**
     * Both default to empty: usertoken when no token is saved, so the request is still sent with
     * an empty token.
     */
    String usertoken = "", clinicName = "";

    private TextView txtClinicName, lblEnqQuestoin, txtEnqDate, txtQues, lblEnqMessage, txtEnqMessage, lblMsgReply, txtMsgReplyDate, txtMsgReply;
    TextView title;
    ImageButton toolbar_imgbackbutton;
    EnquiryEntity enquiryEntity;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_enquiry_detail);

        setId();

        pref_user = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE);
        usertoken = pref_user.getString(getString(R.string.pref_login_Access_token), "");

        // The "obj" and "clinicName" keys match what EnquiryFragment puts on the intent; if an
        // extra is missing the field is null.
        enquiryEntity = (EnquiryEntity) getIntent().getParcelableExtra("obj");
        clinicName = getIntent().getStringExtra("clinicName");

        // This runs before the null check below; with a null enquiryEntity, getEnquiryID throws
        // inside updateEnquiry, its catch prints the trace, and the screen still shows the clinic
        // name.
        updateEnquiry();
        txtClinicName.setText(clinicName);

        // Without an entity only the clinic name and toolbar title are filled; the other views
        // keep their layout text.
        if(enquiryEntity != null) {
            txtEnqDate.setText(enquiryEntity.getEnquiryDate());
            txtQues.setText(enquiryEntity.getEnquiryMessage());
            txtEnqMessage.setText(enquiryEntity.getEnquiryMessageText());
            txtMsgReply.setText(enquiryEntity.getMessageReply());
            txtMsgReplyDate.setText(enquiryEntity.getMessageReplyDate());

        }

        setEvents();
    }

    public void setId(){
        txtClinicName = findViewById(R.id.txtClinicName);
        lblEnqQuestoin = findViewById(R.id.lblEnqQuestoin);
        txtEnqDate = findViewById(R.id.txtEnqDate);
        txtQues = findViewById(R.id.txtPhone);
        lblEnqMessage = findViewById(R.id.lblEnqMessage);
        txtEnqMessage = findViewById(R.id.txtEnqMessage);
        lblMsgReply = findViewById(R.id.lblMsgReply);
        txtMsgReplyDate = findViewById(R.id.txtMsgReplyDate);
        txtMsgReply = findViewById(R.id.txtMsgReply);

        //Toolbar
        title = findViewById(R.id.main_toolbar_title);
        toolbar_imgbackbutton = findViewById(R.id.toolbar_imgbackbutton);
        // The toolbar comes from a shared layout, so its title is set here for this screen.
        title.setText(getResources().getString(R.string.enquirty_details));
    }

    public void setEvents(){

        toolbar_imgbackbutton.setOnClickListener(v -> {
            finish();
        });
    }

    public void updateEnquiry() {
        try {
            // When offline a dialog is shown and no request is sent; nothing retries it later.
            if (!Util.hasInternetConnection(EnquiryDetailActivity.this)) {
                String title_error = getString(R.string.title_internet_require);
                String msg_error = getString(R.string.msg_no_internet_connection_setup);
                Util.showInternetRequiredDialog(EnquiryDetailActivity.this, title_error, msg_error);
                return;

            }

            VolleyEnquiryUpdate enquiryUpdate = new VolleyEnquiryUpdate(this);
            RequestEnquiryUpdateObj enquiryUpdateObj = new RequestEnquiryUpdateObj(enquiryEntity.getEnquiryID());
            // The request body is built by serialising the request object to a JSON string and
            // parsing that string back into a JSONObject for the call.
            JSONObject jsonObject = enquiryUpdateObj.StringtoJsonObject(enquiryUpdateObj.objecttoJson());

            enquiryUpdate.UpdateEnquiry(usertoken, jsonObject, new VolleyEnquiryUpdate.VolleyCallback() {
                @Override
                public void onSuccess(String successcode, BroadcastResponse broadcastResponse) {

                }

                @Override
                public void onFail(String errorcode, String errormessage) {
                    // The failure text comes straight from the callback and is shown with an empty
                    // title.
                    Util.showAlertDialog(EnquiryDetailActivity.this, "", errormessage);
                }
            });

        } catch (Exception ex) {
            // Any exception while building or sending the request is printed and dropped, so the
            // screen stays open.
            ex.printStackTrace();

        }
    }
}
