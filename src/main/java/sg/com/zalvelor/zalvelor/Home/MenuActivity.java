/*
 * Shows a grid menu built from a fixed list of six entries, and closes when the exit icon is
 * tapped.
 */
package sg.com.zalvelor.zalvelor.Home;

import android.os.Bundle;
import android.widget.ImageView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.CustomUI.CustomGridView;
import sg.com.zalvelor.zalvelor.DynamicMenu.Adapter.MainMenuGridAdapter;
import sg.com.zalvelor.zalvelor.DynamicMenu.Entities.Menu;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;

public class MenuActivity extends BaseActivity {

    ImageView img_exit_menu;
    CustomGridView menugridview;
    MainMenuGridAdapter menuadapter;
    ArrayList<Menu> menulist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        // Init must come first because loadMenu adds to menulist, and viewbyid must run before
        // setEvent and loadMenu use the views.
        Init();
        viewbyid();
        setEvent();
        loadMenu();

    }

    private void Init() {
        menulist = new ArrayList<>();
    }

    private void viewbyid() {
        img_exit_menu = findViewById(R.id.img_exit_menu);
        menugridview = findViewById(R.id.menugridview);
    }

    private void setEvent() {
        // The exit icon simply finishes this activity, returning to whatever screen opened it.
        img_exit_menu.setOnClickListener(v->finish());
    }

    private void loadMenu() {
        AssignMainMenu();
        // The activity is passed twice, once as a context and once as a second argument the
        // adapter expects.
        menuadapter = new MainMenuGridAdapter(this,this,menulist);
        menugridview.setAdapter(menuadapter);
        menuadapter.notifyDataSetChanged();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds entries in display order with ids 101, 4, 20, 25, 10 and 26, each with its title
     * string, icon drawable and a final value of 0; the adapter receives them in exactly this
     * order.
     */
    private void AssignMainMenu() {


        menulist.add(new Menu(101, getResources().getString(R.string.menu_signup), R.drawable.ico_login, 0));
        menulist.add(new Menu(4, getResources().getString(R.string.menu_biodata), R.drawable.ico_bio, 0));
        menulist.add(new Menu(20, getResources().getString(R.string.payment), R.drawable.payment, 0));
        menulist.add(new Menu(25, getResources().getString(R.string.message), R.drawable.ico_clinicmessage, 0));
        menulist.add(new Menu(10, getResources().getString(R.string.menu_edoc), R.drawable.ico_edocument, 0));
        menulist.add(new Menu(26, getResources().getString(R.string.more), R.drawable.ic_chevron_right, 0));

    }
}
