/*
 * Lists MHC visit records as rows showing clinic name, visit number and visit date. Row views are
 * reused through a ViewHolder stored as the view tag, and row colours alternate by position
 * parity. The constructor reads an access token from the app's private shared preferences once. A
 * separate view method opens a PDF stored under the app's internal files directory in an external
 * app, using a FileProvider content URI or a plain file URI depending on the Android version.
 */
package sg.com.zalvelor.zalvelor.eDocument.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;
import sg.com.zalvelor.zalvelor.eDocument.Entities.MHC;

public class MHCAdapter extends BaseAdapter {
    private Context _mcont;
    private List<MHC> listmc;
    SharedPreferences preferences = null;
    String usertoken = "";

    public MHCAdapter(Context context, List<MHC> lstMC) {
        this._mcont = context;
        this.listmc = lstMC;
        // The preference file name and key both come from string resources, and an absent token
        // yields the empty string.
        preferences = _mcont.getSharedPreferences(_mcont.getString(R.string.preference_name), Context.MODE_PRIVATE);
        usertoken = preferences.getString(_mcont.getString(R.string.pref_login_Access_token), "");
    }

    @Override
    public int getCount() {
        return listmc.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the MHC.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(_mcont).inflate(R.layout.row_mc_layout, null);
            holder.txt_mcclinicname = (TextView) convertView.findViewById(R.id.txt_mcclinicname);
            holder.txt_mcvisitno = (TextView) convertView.findViewById(R.id.txt_mcvisitno);
            holder.txt_mcvisistdate = (TextView) convertView.findViewById(R.id.txt_mcvisistdate);
            holder.button_pdf = (Button) convertView.findViewById(R.id.button_pdf);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        MHC mc = listmc.get(position);

        // An empty clinic name is replaced by the clinic_not_found text.
        if (!mc.getClinicName().equalsIgnoreCase("")) {
            holder.txt_mcclinicname.setText(mc.getClinicName());
        }
        else{
            holder.txt_mcclinicname.setText(_mcont.getString(R.string.clinic_not_found));
        }
        // Concatenating with "" turns the visit number into text before setText.
        holder.txt_mcvisitno.setText(""+mc.getVisitNo());
        // Visit dates arrive as yyyy-MM-dd'T'HH:mm:ss and are shown as dd-MMM-yyyy.
        String visistdate = Util.DateFormattoString(mc.getVisitDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy");
        holder.txt_mcvisistdate.setText(visistdate);
        // Hidden on every bind, so a recycled row never shows the PDF button.
        holder.button_pdf.setVisibility(View.GONE);

        // Alternate row colours
        if (position % 2 == 0) {
            convertView.setBackgroundColor(_mcont.getResources().getColor(R.color.selected_color));
        } else {
            convertView.setBackgroundColor(_mcont.getResources().getColor(R.color.over_light_gray));
        }

        return convertView;
    }

    class ViewHolder {
        TextView txt_mcclinicname;
        TextView txt_mcvisitno;
        TextView txt_mcvisistdate;
        Button button_pdf;

    }

    /**
     * Opens getFilesDir()/zalvelor/<string>/<path> in an external PDF viewer.
     */
    public void view(String string, String path) {
        // For string "mc" and path "a.pdf" this gives the files directory followed by
        // /zalvelor/mc/a.pdf. The file's existence is not checked here.
        String spath = _mcont.getFilesDir()+"/zalvelor/"+string+"/" + path;
        String picLocation = spath;

        File file = new File(picLocation);

        Intent target = new Intent(Intent.ACTION_VIEW);

        Uri photoURI = null;

        if (Build.VERSION.SDK_INT >= 24) {
            photoURI = FileProvider.getUriForFile(_mcont,
                    _mcont.getApplicationContext().getPackageName() + ".provider",
                    file);
        } else {
            photoURI = Uri.fromFile(file);
        }

        target.setDataAndType(photoURI, "application/pdf");

        // NO_HISTORY keeps the viewer out of the back stack, and the read grant lets it open the
        // content URI without its own storage permission.
        target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        try {
            _mcont.startActivity(target);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
