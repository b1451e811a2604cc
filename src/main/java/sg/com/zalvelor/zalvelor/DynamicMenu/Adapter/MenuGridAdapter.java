/*
 * Supplies grid cells for a list of Menu entries. Each cell shows the entry's name, an icon chosen
 * by its functionality code and a badge with its count. The constructor reads the login and
 * verification flags from shared preferences once. getView combines them with a download flag,
 * which it reads again on every call, to dim and disable cells. Cells are recycled through a
 * ViewHolder stored as each view's tag, so inflation and view lookup happen once per cell.
 */
package sg.com.zalvelor.zalvelor.DynamicMenu.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import sg.com.zalvelor.zalvelor.DynamicMenu.Entities.Menu;
import sg.com.zalvelor.zalvelor.R;

public class MenuGridAdapter extends BaseAdapter {


    /**
     * Held by reference as passed in; getCount and getItem read it directly, so its size bounds
     * every position used.
     */
    List<Menu> lstmenu;
    Context mContext;
    SharedPreferences preferences;
    /**
     * Second preference file, consulted in getView on every call for the download flag rather than
     * cached.
     */
    SharedPreferences pref_constant;
    /**
     * Both flags are snapshots taken in the constructor, so a login or verification after
     * construction shows only in a newly created adapter.
     */
    boolean acct_logined_in;
    boolean accountverify = false;

    public MenuGridAdapter(Context context, List<Menu> menu) {
        this.mContext = context;
        this.lstmenu = menu;
        preferences = context.getSharedPreferences(context.getString(R.string.preference_name), Context.MODE_PRIVATE);
        pref_constant = mContext.getSharedPreferences(mContext.getString(R.string.preference_constant), Context.MODE_PRIVATE);
        acct_logined_in = preferences.getBoolean(mContext.getString(R.string.pref_is_logged_in), false);
        accountverify = preferences.getBoolean(mContext.getString(R.string.pref_is_account_verified), false);

    }

    @Override
    public int getCount() {
        return lstmenu.size();
    }

    @Override
    public Menu getItem(int position) {
        return lstmenu.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        // No cell to reuse, so inflate the row layout and cache its child views in a holder; later
        // reuse then skips the findViewById calls.
        if(convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_menugridlayout,parent,false);

            holder = new ViewHolder();

            holder.layMenu = (LinearLayout)convertView.findViewById(R.id.layMenu);
            holder.menutitle = (TextView)convertView.findViewById(R.id.txtmenuname);
            holder.menucount = (TextView)convertView.findViewById(R.id.txtmenucount);
            holder.menuimg = (ImageView)convertView.findViewById(R.id.imgmenu);
            holder.rlBackground = (RelativeLayout)convertView.findViewById(R.id.rlbackground);
            convertView.setTag(holder);

        }
        else
        {
            // Reused cell: its holder was attached as the tag when the cell was first inflated.
            holder = (ViewHolder)convertView.getTag();

        }

        // The background is at full opacity only when the download flag is set and the user is
        // both logged in and verified; every other combination dims it to 0.3.
        if(!pref_constant.getBoolean(mContext.getResources().getString(R.string.pref_permanent_clinic_download_flag), false)){
            holder.rlBackground.setAlpha(0.3f);
        }
        else if(acct_logined_in && accountverify){
            holder.rlBackground.setAlpha(1.0f);
        }
        else {
            holder.rlBackground.setAlpha(0.3f);
        }

        // Enabled state depends only on login and verification, not on the download flag, so a
        // cell can be enabled yet still dimmed.
        if(acct_logined_in && accountverify){
            holder.layMenu.setEnabled(true);
            holder.menutitle.setEnabled(true);
            holder.menucount.setEnabled(true);
            holder.menuimg.setEnabled(true);
        }
        else{
            holder.layMenu.setEnabled(false);
            holder.menutitle.setEnabled(false);
            holder.menucount.setEnabled(false);
            holder.menuimg.setEnabled(false);
        }
        final Menu menu = lstmenu.get(position);

        holder.menutitle.setText(menu.getMenuname());

        // Functionality codes 1 to 6 each pick an icon; any other value sets none, so a reused
        // cell keeps whatever icon it showed last.
        switch (menu.getFunctionality())
        {

            case 1:
                holder.menuimg.setImageResource(R.drawable.queuewhite100);
                break;
            case 2:
                holder.menuimg.setImageResource(R.drawable.appticonwhite100);
                break;
            case 3:
                holder.menuimg.setImageResource(R.drawable.clinicmessage);
                break;
            case 4:
                holder.menuimg.setImageResource(R.drawable.emergency_white);
                break;
            case 5:
                holder.menuimg.setImageResource(R.drawable.ico_edocument_white);
                break;
            case 6:
                holder.menuimg.setImageResource(R.drawable.ic_star_rate_white_18dp);
                break;
        }

        int count = menu.getCount();

        // The text is always set, but the badge is shown only for positive counts: a count of 3
        // displays "3", while 0 or below sets it GONE, so it takes no space.
        holder.menucount.setText("" + count);
        if(count > 0)
        {
            holder.menucount.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.menucount.setVisibility(View.GONE);
        }



        return convertView;
    }
    /**
     * Caches the five child views of one inflated row and is attached to that row as its tag.
     */
    static class ViewHolder
    {
        LinearLayout layMenu;
        TextView menutitle;
        TextView menucount;
        ImageView menuimg;
        RelativeLayout rlBackground;
    }


}
