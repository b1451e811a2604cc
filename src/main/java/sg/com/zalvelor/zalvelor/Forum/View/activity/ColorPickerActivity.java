/*
 * Shows a grid of preset colours, previews the tapped one as the background of the enclosing
 * layout, and returns it to the caller when Select is tapped. onCreate binds the views, builds the
 * palette with HSVColors and attaches an adapter that paints each cell. The item-click listener
 * writes pickColor, the only state shared between the grid and the button handlers. Select passes
 * pickColor to returnColorCode, which sets RESULT_OK and finishes, so the colour reaches a caller
 * only if this activity was started for a result. Back goes through onBackPressed instead.
 */
package sg.com.zalvelor.zalvelor.Forum.View.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;

public class ColorPickerActivity extends BaseActivity {

    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;

    @BindView(R.id.gv_color_picker)
    GridView gvColorPicker;

    /**
     * Stays -1 until a cell is tapped, so tapping Select first returns -1 unchanged.
     */
    private int pickColor = -1;

    /**
     * The intent carries no extras; start it for a result to receive the chosen colour.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ColorPickerActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker);
        // Must run after setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this, this);
        gvColorPicker.setBackgroundColor(Color.TRANSPARENT);

        final ArrayList<Integer> colors = HSVColors();

        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, R.layout.simple_grid_item, colors) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates simple_grid_item, whose root must be a TextView for both
                // the adapter and this cast. The Integer's toString text is then cleared so only
                // the swatch colour shows.
                TextView view = (TextView) super.getView(position, convertView, parent);
                int color ;
                color = colors.get(position);
                view.setBackgroundColor(color);
                view.setText("");

                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // These sizes are raw pixels, not dp, so on screen each cell looks smaller on
                // denser displays.
                layoutParams.width = 80;
                layoutParams.height = 80;

                view.setLayoutParams(layoutParams);
                view.requestLayout();

                return view;
            }
        };
        gvColorPicker.setAdapter(adapter);

        gvColorPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter item is the Integer from colors, and the cast unboxes it to the ARGB
                // int.
                pickColor = (int)adapterView.getItemAtPosition(i);
                Log.d("test_color", "color : " + pickColor);
                rlLayout.setBackgroundColor(pickColor);

            }
        });

    }

    /**
     * Builds the palette in fixed groups. Hues run 0, 20, …, 360, which gives 19 values per loop.
     * The first loop adds 19 fully saturated colours, the second 57 lighter tints, the third 38
     * darker shades, and the last 11 greys, 125 in all in that order.
     */
    public static ArrayList<Integer> HSVColors() {
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // saturation 100%, bright 100%
        for (int i = 0; i <= 360; i += 20) {
            int color = HSVColor(i, 1, 1);
            colors.add(color);
        }
        for (int i = 0; i <= 360; i += 20) {
            // saturation 25%, bright 100%
            int color1 = HSVColor(i, 0.25f, 1);
            colors.add(color1);

            // saturation 50%, bright 100%
            int color2 = HSVColor(i, 0.5f, 1);
            colors.add(color2);

            // saturation 75%, bright 100%
            int color3 = HSVColor(i, 0.75f, 1);
            colors.add(color3);
        }
        for (int i = 0; i <= 360; i += 20) {
            // saturation 100%, bright 50%
            int color2 = HSVColor(i, 1, 0.5f);
            colors.add(color2);

            // saturation 100%, bright 75%
            int color3 = HSVColor(i, 1, 0.75f);
            colors.add(color3);
        }

        // black & white
        for (int i = 0; i <= 10; i++) {
            // i/10f steps the brightness through 0.0, 0.1, …, 1.0. With saturation 0 the hue has
            // no effect, so this runs from black to white.
            int color = HSVColor(0, 0, i / 10f);
            colors.add(color);
        }

        return colors;
    }

    /**
     * h is in degrees, and s and b run from 0 to 1. Alpha 255 makes every colour fully opaque.
     */
    public static int HSVColor(float h, float s, float b) {
        float[] hsb = new float[]{h, s, b};
        int color = Color.HSVToColor(255, hsb);
        return color;
    }

    @OnClick(R.id.btn_color_select)
    void onTapSelectBtn() {
        returnColorCode(pickColor);
    }

    @OnClick(R.id.iv_toolbar_back)
    void onTapBackBtn() {
        onBackPressed();
    }

    private void returnColorCode(int color) {
        // The result intent is built by ForumReplyActivity.newIntent from the chosen colour.
        Intent intent = ForumReplyActivity.newIntent(color);
        setResult(RESULT_OK, intent);
        finish();
    }
}
