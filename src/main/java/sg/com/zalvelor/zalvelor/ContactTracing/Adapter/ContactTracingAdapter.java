/*
 * Shows a single editable row for name, NRIC and mobile number, and keeps whatever the user types
 * in a map that the caller reads back through the getters. getView inflates the row once, fills
 * the three fields from the constructor values, tags each field with a key built from its position
 * and seeds the map under those keys. A text watcher on each field then copies every edit into the
 * map under the field's current tag. The getters look values up by the same keys. The adapter
 * reports one item of one view type, so position is 0 and keys read like "NameAtPos:0".
 */
package sg.com.zalvelor.zalvelor.ContactTracing.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import sg.com.zalvelor.zalvelor.ContactTracing.Entities.ContactTraceQuestionData;
import sg.com.zalvelor.zalvelor.R;

public class ContactTracingAdapter extends BaseAdapter {

    private static final int TYPE_TOP_LAYOUT=0;
    private static final int TYPE_ITEM=1;
    private List<ContactTraceQuestionData> list_contact_tracing;
    private Context _mcont;
    private String name,nric,mobileno;
    // Entered values, keyed by the tag of the field they came from
    private HashMap<String, String> textValues = new HashMap<>();

    /**
     * The three strings serve as both the fields' starting text and the map's first values, so the
     * getters return them until the user edits a field.
     */
    public ContactTracingAdapter(Context _mcontext, List<ContactTraceQuestionData> lst_mes,String name,String nric,String mobilenumber) {
        this._mcont = _mcontext;
        this.name=name;
        this.nric=nric;
        this.mobileno=mobilenumber;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_TOP_LAYOUT;
    }

    /**
     * With a count of 1 and a single view type, ListView asks only for position 0, so every key
     * built in getView ends in ":0".
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getValueFromFirstEditText(int position){
        String value = textValues.get("theFirstEditTextAtPos:" + position);
        return value == null ? "default value" : value;
    }

    public String getNricText(int position){
        String value = textValues.get("NricAtPos:" + position);
        return value == null ? "default value" : value;
    }

    public String getMobilenoText(int position){
        String value = textValues.get("MobileNoAtPos:" + position);
        return value == null ? "default value" : value;
    }

    /**
     * Returns the last text stored for the name field at that position. A key that was never
     * stored, e.g. getNameText(1) here, yields the literal "default value".
     */
    public String getNameText(int position){
        String value = textValues.get("NameAtPos:" + position);
        return value == null ? "default value" : value;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int type=getItemViewType(position);

        // A row is built only when ListView has nothing to recycle. Its holder is then stored as
        // the row's tag, so the else branch can reach the same EditTexts.
        if(convertView==null)
        {
            ViewHolder holder=new ViewHolder();

            switch (type)
            {
                case TYPE_TOP_LAYOUT:
                    convertView = LayoutInflater.from(_mcont).inflate(R.layout.row_contact_tracing_top_layout, null);

                    holder.et_nric = (EditText)convertView.findViewById(R.id.editText_nric);
                    holder.et_name = (EditText)convertView.findViewById(R.id.editText_name);
                    holder.et_mobileno = (EditText)convertView.findViewById(R.id.editText_phoneno);

                    // The text is set before the watchers are attached, so this prefill never
                    // passes through afterTextChanged; that is why the map is seeded by hand
                    // below.
                    holder.et_nric.setText(nric);
                    holder.et_name.setText(name);
                    holder.et_mobileno.setText(mobileno);

                    if( holder.et_nric != null )
                    {
                        holder.et_nric.setTag("NricAtPos:" + position);
                    }

                    if( holder.et_mobileno != null )
                    {
                        holder.et_mobileno.setTag("MobileNoAtPos:" + position);
                    }

                    if( holder.et_name != null )
                    {
                        holder.et_name.setTag("NameAtPos:" + position );
                    }

                    // Seeding reads getTag, so it must come after the setTag calls; with name
                    // "Tan" the map gains "NameAtPos:0" -> "Tan".
                    textValues.put(holder.et_nric.getTag().toString(),nric);
                    textValues.put(holder.et_name.getTag().toString(),name);
                    textValues.put(holder.et_mobileno.getTag().toString(),mobileno);

                    // From here each keystroke overwrites the entry; editing the name to "Tang"
                    // makes getNameText(0) return "Tang".
                    holder.et_name.addTextChangedListener(new GenericTextWatcher(holder.et_name));
                    holder.et_nric.addTextChangedListener(new GenericTextWatcher(holder.et_nric));
                    holder.et_mobileno.addTextChangedListener(new GenericTextWatcher(holder.et_mobileno));

                    break;
                default:

                    break;
            }
            convertView.setTag(holder);

        }
        else {
            // A recycled row keeps its text and its watchers, and only the tags are refreshed. The
            // watchers read the tag when the text changes, so later edits land under the new
            // position's key.
            ViewHolder holder = (ViewHolder) convertView.getTag();

            switch (type) {
                case TYPE_TOP_LAYOUT:

                    if( holder.et_nric != null )
                    {
                        holder.et_nric.setTag("NricAtPos:" + position);
                    }

                    if( holder.et_mobileno != null )
                    {
                        holder.et_mobileno.setTag("MobileNoAtPos:" + position);
                    }

                    if( holder.et_name != null )
                    {
                        holder.et_name.setTag("NameAtPos:" + position);
                    }
                    break;

            }
        }

     return convertView;
    }

    /**
     * Reads the view's tag when the text changes rather than when the watcher is built, so a tag
     * reset by getView redirects where edits are stored. The field needs a tag before any edit, or
     * getTag().toString() throws.
     */
    private class GenericTextWatcher implements TextWatcher
    {
        private View view;
        private GenericTextWatcher(View view)
        {
            this.view = view;
        }
        public void afterTextChanged(Editable editable) {
            textValues.put(view.getTag().toString(),editable.toString());
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after){}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    }

    /**
     * Stores "Y" under the view's tag on every checked-state change, whether the button became
     * checked or unchecked; GenericNoCheckWatcher does the same with "N".
     */
    private class GenericYesCheckWatcher implements CompoundButton.OnCheckedChangeListener
    {
        private View view;
        private GenericYesCheckWatcher(View view)
        {
            this.view = view;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            textValues.put(view.getTag().toString(),"Y");
        }
    }

    private class GenericNoCheckWatcher implements CompoundButton.OnCheckedChangeListener
    {
        private View view;
        private GenericNoCheckWatcher(View view)
        {
            this.view = view;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            textValues.put(view.getTag().toString(),"N");
        }
    }

    /**
     * Holds the views found once per inflated row, so a recycled row needs no further findViewById
     * calls.
     */
    class ViewHolder {
        EditText et_answer,et_nric,et_mobileno,et_name;
        TextView lbl_question, amp_question;
        RadioButton YesBtn, NoBtn;
        RadioGroup YesNoGroup;
    }
}
