/*
 * Takes the delivery day and a note for a cart order, then passes them to the card list screen
 * along with the products, total and address ID received in its intent. Two check boxes act as an
 * either-or pair: deliveryOn holds "1" for weekday or "2" for weekend, and the listeners keep
 * exactly one box checked. The static mcontext is set in onCreate and serves as the context when
 * Next builds the payment intent.
 */
package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Payments.View.EMartCardListsActivity;
import sg.com.zalvelor.zalvelor.R;

public class DeliveryDetailActivity extends BaseActivity{
    TextView title;
    private Button btnNext;
    private CheckBox cbWeekday,cbWeekend;
    private EditText txtMessage;
    SharedPreferences pref_user;
    /**
     * Read in onCreate but not used by the code shown.
     */
    String usertoken="";
    /**
     * Static and set in onCreate; cleared in onDestroy when it still holds that instance.
     */
    public static Context mcontext = null;
    ImageButton toolbar_imgbackbutton;
    private long mLastClickTime = 0;
    ArrayList<ProductVO> listproductvo=new ArrayList<>();
    Double totalprice;
    String deliveryID="";
    /**
     * Starts at "1" to match the weekday box that findViews checks.
     */
    String deliveryOn="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emart_delivery_detail);
        pref_user = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        usertoken = pref_user.getString(getString(R.string.pref_login_Access_token), "");
        mcontext = this;
        // findViews checks the weekday box before setEvents adds the listeners, so that first
        // check fires no listener and deliveryOn stays "1".
        findViews();
        setEvents();

        // Read after the listeners are set; these values are only used when Next is tapped.
        listproductvo=(ArrayList<ProductVO>)getIntent().getExtras().getSerializable("porductlist");
        totalprice = getIntent().getDoubleExtra("totalprice",0);
        deliveryID = getIntent().getStringExtra("deliveryID");
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still points to this instance, so a newer instance's value
        // is not wiped.
        if (mcontext == this) {
            mcontext = null;
        }
        super.onDestroy();
    }

    /**
     * The keys must match the ones onCreate reads.
     */
    public static Intent newInstance(Context context, List<ProductVO> lstproductvo, double totalprice, String deliveryID) {
        Intent intent = new Intent(context, DeliveryDetailActivity.class);
        intent.putExtra("porductlist", (Serializable) lstproductvo);
        intent.putExtra("totalprice", totalprice);
        intent.putExtra("deliveryID", deliveryID);
        return intent;
    }

    private void findViews() {
        cbWeekday = findViewById(R.id.cbWeekday);
        cbWeekend = findViewById(R.id.cbWeekend);
        txtMessage = findViewById(R.id.txtMessage);
        btnNext = findViewById(R.id.btnNext);
        title = (TextView) findViewById(R.id.main_toolbar_title);
        toolbar_imgbackbutton = (ImageButton) findViewById(R.id.toolbar_imgbackbutton);

        title.setText(getResources().getString(R.string.delivery_detail));

        cbWeekday.setChecked(true);
    }

    public void setEvents() {
        cbWeekday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    deliveryOn = "1";
                    cbWeekend.setChecked(false);
                }else {
                    // Unchecking the current choice re-checks it. Example: with deliveryOn "1",
                    // unchecking weekday sets it back to checked, and that fires this listener
                    // again with isChecked true.
                    if (deliveryOn.equalsIgnoreCase("1")) {
                        cbWeekend.setChecked(false);
                        cbWeekday.setChecked(true);
                    }
                }
            }
        });

        cbWeekend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    deliveryOn = "2";
                    // Unchecking weekday here calls its listener with false, but deliveryOn is
                    // already "2", so weekday does not check itself again.
                    cbWeekday.setChecked(false);
                }else {
                    if (deliveryOn.equalsIgnoreCase("2")) {
                        cbWeekday.setChecked(false);
                        cbWeekend.setChecked(true);
                    }
                }
            }
        });



        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The note is read at tap time. Taps within one second of the last accepted one
                // are ignored.
                startActivity(EMartCardListsActivity.newInstance(mcontext, listproductvo, totalprice, deliveryID, deliveryOn, txtMessage.getText().toString()));

            }
        });

        toolbar_imgbackbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               finish();
            }
        });


    }
}
