/*
 * Grid adapter over a list of Menu entries that decides, per tile, whether it can be tapped and
 * where a tap goes. getView binds the title, icon and badge count, then asks isEnabled, which
 * reads the login and verification flags from shared preferences on every call. Enabled tiles call
 * open, which maps the menu id to LoginActivity or to HomeActivity with a "from" extra naming the
 * section, and then finishes the current activity.
 */
package sg.com.zalvelor.zalvelor.DynamicMenu.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.DynamicMenu.Entities.Menu;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.Home.LoginActivity;
import sg.com.zalvelor.zalvelor.R;

/**
 * Tiles of the main menu. A tap opens the screen of the tile's menu id. The sign-up tile and
 * "more" can always be used; the others only once the member is logged in and verified, and are
 * greyed out until then.
 */
public class MainMenuGridAdapter extends BaseAdapter {
    /**
     * Menu ids as carried by Menu.getID(); open switches on these values, so they must match the
     * ids of the loaded menu entries.
     */
    public static final int MENU_SIGNUP = 101;
    public static final int MENU_BIODATA = 4;
    public static final int MENU_PAYMENT = 20;
    public static final int MENU_MESSAGE = 25;
    public static final int MENU_EDOC = 10;
    /**
     * Has no case in open, so a tap on "more" takes the default branch and goes to HomeActivity
     * with "home".
     */
    public static final int MENU_MORE = 26;

    /**
     * Used to inflate rows and read preferences, while mActivity starts and finishes screens.
     */
    private final Context mContext;
    private final Activity mActivity;
    private final ArrayList<Menu> lstmenu;

    public MainMenuGridAdapter(Context context, Activity activity, ArrayList<Menu> menu) {
        this.mContext = context;
        this.mActivity = activity;
        this.lstmenu = menu;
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
        // The menu id doubles as the row id.
        return lstmenu.get(position).getID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Grid cells are recycled: a view handed back here still carries the previous tile's text,
        // state and listener, so every field below is set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_menugridlayout, parent, false);
        }
        final Menu menu = lstmenu.get(position);
        LinearLayout layMenu = convertView.findViewById(R.id.layMenu);
        TextView menutitle = convertView.findViewById(R.id.txtmenuname);
        TextView menucount = convertView.findViewById(R.id.txtmenucount);
        ImageView menuimg = convertView.findViewById(R.id.imgmenu);

        menutitle.setText(menu.getMenuname());
        menuimg.setImageResource(menu.getMenuimg());
        // Concatenated with "" because setText with an int would be read as a string resource id;
        // the badge shows only when the count is above 0.
        menucount.setText("" + menu.getCount());
        menucount.setVisibility(menu.getCount() > 0 ? View.VISIBLE : View.GONE);

        // Enabled state and click listener are both set on every bind. The listener is cleared to
        // null when disabled, so a recycled cell cannot keep the previous tile's action.
        boolean enabled = isEnabled(position);
        layMenu.setEnabled(enabled);
        menutitle.setEnabled(enabled);
        menuimg.setEnabled(enabled);
        layMenu.setOnClickListener(enabled ? v -> open(menu.getID()) : null);
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Sign-up and "more" skip the preference check, so they work while logged out.
        int id = lstmenu.get(position).getID();
        if (id == MENU_SIGNUP || id == MENU_MORE) {
            return true;
        }
        SharedPreferences preferences = mContext.getSharedPreferences(mContext.getString(R.string.preference_name), Context.MODE_PRIVATE);
        // Both flags must be true; a flag that was never saved reads as false, so a fresh install
        // shows the other tiles disabled.
        return preferences.getBoolean(mContext.getString(R.string.pref_is_logged_in), false)
                && preferences.getBoolean(mContext.getString(R.string.pref_is_account_verified), false);
    }

    private void open(int menuId) {
        Intent intent;
        // For example, id 20 gives HomeActivity with "from" set to "makepayment".
        switch (menuId) {
            case MENU_SIGNUP:
                intent = new Intent(mActivity, LoginActivity.class);
                intent.putExtra("from", "menu");
                break;
            case MENU_BIODATA:
                intent = home("profile");
                break;
            case MENU_PAYMENT:
                intent = home("makepayment");
                break;
            case MENU_MESSAGE:
                intent = home("message");
                break;
            case MENU_EDOC:
                intent = home("edocuments");
                break;
            // Covers MENU_MORE and any id not listed above.
            default:
                intent = home("home");
                break;
        }
        mActivity.startActivity(intent);
        // The menu screen is finished after the launch, so back does not return to it.
        mActivity.finish();
    }

    private Intent home(String from) {
        Intent intent = new Intent(mActivity, HomeActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing HomeActivity in the task is brought forward
        // and gets the new "from" through onNewIntent, and the screens above it are closed,
        // instead of a second copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from", from);
        return intent;
    }
}
