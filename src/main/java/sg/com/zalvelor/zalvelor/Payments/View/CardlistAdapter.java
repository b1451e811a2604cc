/*
 * Binds a list of PaymentCard objects to list rows, showing each card's holder name, masked and
 * full number, expiry, a card-type logo and a bank logo. The list view asks getCount for the
 * number of rows and getView for each row. getView inflates a row only when no recycled view is
 * passed in, and caches that row's child views in a ViewHolder stored as the view's tag. The card
 * list is held by reference, not copied. A single flag fixed at construction decides whether every
 * row hides its set-default button.
 */
package sg.com.zalvelor.zalvelor.Payments.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sg.com.zalvelor.zalvelor.Payments.Entities.PaymentCard;
import sg.com.zalvelor.zalvelor.R;

/**
 * Payment card list adapter
 */
public class CardlistAdapter extends BaseAdapter {

    /**
     * Used only to obtain a LayoutInflater when a new row must be inflated.
     */
    private Context _mcont;
    /**
     * Backing data: its size is the row count and getView reads it by position, so it must not be
     * null.
     */
    private List<PaymentCard> cardList;
    /**
     * Applies to all rows at once: when true, every row's set-default button is hidden.
     */
    private boolean isDefault;

    public CardlistAdapter(Context _context,List<PaymentCard> lstitem,boolean _setdefault) {

        this._mcont = _context;
        this.cardList = lstitem;
        this.isDefault = _setdefault;
    }

    /**return count of item
     */
    @Override
    public int getCount() {
        // An empty list yields zero rows, so getView is never called.
        return cardList.size();
    }

    /**get item / position
     */
    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer rather than the card at that position, so
        // callers needing the card must read it from the list themselves.
        return i;
    }

    /**get card item ID
     */
    @Override
    public long getItemId(int i) {
        // IDs are simply positions, from 0 to getCount() minus one.
        return i ;
    }

    /**get View
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final ViewHolder holder;

        // A null view means there is nothing to recycle, so the row is inflated and its children
        // are looked up once; otherwise the holder saved in the tag is reused, skipping the
        // findViewById calls.
        if(view == null)
        {
            holder = new ViewHolder();
            //set Init Layout View
            view = LayoutInflater.from(_mcont).inflate(R.layout.cardlistlayout,null);

            //Get view object
            holder.txtcardname = (TextView) view.findViewById(R.id.txtcardname);
            holder.imgcardtype = (ImageView) view.findViewById(R.id.imgcardtype);
            holder.txtdateexpiry = (TextView) view.findViewById(R.id.txtdateexpiry);
            holder.txtcardnumber = (TextView) view.findViewById(R.id.txtcardnumber);
            holder.txtfullcardnumber=(TextView)view.findViewById(R.id.txtfullcardnumber);
            holder.imgbankcard = (ImageView) view.findViewById(R.id.imgbankCard);
            holder.btnDefault = (Button) view.findViewById(R.id.button_setDefault);

            // Storing the holder in the tag is what lets the recycled branch below recover it.
            view.setTag(holder);

        }else{

            holder = (ViewHolder) view.getTag();
        }

        //get credit card data
        PaymentCard card = cardList.get(i);

    //update UI view

        //get card holder name
        String cardname = card.getCardHolderName();
        holder.txtcardname.setText(cardname);

        //mask card number as "xxxx xxxx xxxx 9999"
        String cardnumber = "xxxx"+" "+"xxxx"+" "+"xxxx"+" "+card.getCardNumber().substring(12);
        // substring(12) keeps the characters from index 12 onward, so "4111111111111111" becomes
        // "xxxx xxxx xxxx 1111"; a number shorter than 12 characters makes substring throw.
        holder.txtcardnumber.setText(cardnumber);
        holder.txtfullcardnumber.setText(card.getCardNumber());

        String dateExpire = card.getExpiredMonth()+" / "+card.getExpiredYear();
        holder.txtdateexpiry.setText(dateExpire);

        //set cardholder's name
        holder.txtcardname.setText(card.getCardHolderName());

        //set card type logo
        if(card.getCardGroup().equals("VISA"))
            holder.imgcardtype.setImageResource(R.drawable.visa);
        else
            holder.imgcardtype.setImageResource(R.drawable.master);

        //set bank logo
        String bankname = card.getBankName().toUpperCase();
        // The bank name is upper-cased, so matching ignores case. Tests run in order and the first
        // substring hit picks the logo. An unmatched name sets resource 0, which clears any logo
        // left over from a recycled row.
        if (bankname.toUpperCase().contains("UNITED OVERSEAS BANK"))
            holder.imgbankcard.setImageResource(R.drawable.uob);
        else if (bankname.toUpperCase().contains(("OVERSEA-CHINESE BANKING CORP., LTD")))
            holder.imgbankcard.setImageResource(R.drawable.ocbc);
        else if (bankname.toUpperCase().contains("CITIBANK"))
            holder.imgbankcard.setImageResource(R.drawable.citibank);
        else if (bankname.toUpperCase().contains("POSB"))
            holder.imgbankcard.setImageResource(R.drawable.posb);
        else if (bankname.toUpperCase().contains("AMBANK"))
            holder.imgbankcard.setImageResource(R.drawable.ambank);
        else if (bankname.toUpperCase().contains("BANK OF CHINA"))
            holder.imgbankcard.setImageResource(R.drawable.boc);
        else if (bankname.toUpperCase().contains("CIMB"))
            holder.imgbankcard.setImageResource(R.drawable.cimb);
        else if (bankname.toUpperCase().contains("DBS"))
            holder.imgbankcard.setImageResource(R.drawable.dbs);
        else if (bankname.toUpperCase().contains("HONGLEONG"))
            holder.imgbankcard.setImageResource(R.drawable.hongleong);
        else if (bankname.toUpperCase().contains("HSBC"))
            holder.imgbankcard.setImageResource(R.drawable.hsbc);
        else if (bankname.toUpperCase().contains("MALAYAN BANKING BERHAD"))
            holder.imgbankcard.setImageResource(R.drawable.maybank);
        else if (bankname.toUpperCase().contains("PUBLIC BANK BERHAD"))
            holder.imgbankcard.setImageResource(R.drawable.publicbank);
        else if (bankname.toUpperCase().contains("RHB BANK BERHAD"))
            holder.imgbankcard.setImageResource(R.drawable.rhb);
        else if (bankname.toUpperCase().contains("STANDARD CHARTERED BANK"))
            holder.imgbankcard.setImageResource(R.drawable.standardchartered);
        else
            holder.imgbankcard.setImageResource(0);


        // Every view is set on every call, this visibility included, because a recycled row still
        // shows the previous card's values.
        if(this.isDefault)
            holder.btnDefault.setVisibility(View.GONE);
        else
            holder.btnDefault.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * View holder
     */
    class ViewHolder{

        /**
         * These fields are filled once when a row is inflated and reused for as long as that row
         * view is recycled.
         */
        TextView txtcardname;
        ImageView imgcardtype;
        TextView txtdateexpiry;
        TextView txtcardnumber;
        ImageView imgbankcard;
        Button btnDefault;
        TextView txtfullcardnumber;
    }
}
