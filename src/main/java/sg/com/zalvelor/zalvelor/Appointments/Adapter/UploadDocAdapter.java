/*
 * Binds ImgPDF documents to rows of row_upload_doc, reusing a recycled view when one is given. A
 * document with a bitmap shows its picture, a document with a PDF Uri shows its file name, and one
 * with both shows both. The remove button passes the row's position to the listener, which is left
 * to change the list itself.
 */
package sg.com.zalvelor.zalvelor.Appointments.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Appointments.Entities.ImgPDF;
import sg.com.zalvelor.zalvelor.General.Listener.ListViewItemClickListener;
import sg.com.zalvelor.zalvelor.R;

/**
 * The documents attached to an appointment: a picture shows itself, a PDF its file name; the
 * remove button of a row goes to the listener.
 */
public class UploadDocAdapter extends BaseAdapter {
    private final Context context;
    private final ListViewItemClickListener listener;
    private final ArrayList<ImgPDF> documents;

    public UploadDocAdapter(Context context, ListViewItemClickListener listener, ArrayList<ImgPDF> documents) {
        this.context = context;
        this.listener = listener;
        this.documents = documents;
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public Object getItem(int position) {
        return documents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_upload_doc, parent, false);
        }
        ImgPDF document = documents.get(position);
        ImageView picture = convertView.findViewById(R.id.img_doc);
        TextView pdf = convertView.findViewById(R.id.txt_doc_pdf);
        // Both views get their visibility set on every bind because a recycled row may still show
        // the other kind of document; a document with neither field set hides both.
        picture.setVisibility(document.getBitmap() != null ? View.VISIBLE : View.GONE);
        // For a PDF the bitmap is null, which clears any picture left over from a recycled row.
        picture.setImageBitmap(document.getBitmap());
        pdf.setVisibility(document.getPdffile() != null ? View.VISIBLE : View.GONE);
        // The text is cleared for a picture for the same reason; for a PDF only the Uri's last
        // path segment is shown, so ".../docs/report.pdf" shows "report.pdf".
        pdf.setText(document.getPdffile() == null ? "" : document.getPdffile().getLastPathSegment());
        // The click listener is set again on each bind, so a recycled row's button reports its
        // current position, not the one it was first made for.
        convertView.findViewById(R.id.btn_doc_remove).setOnClickListener(v -> listener.onRemoveViewClicked(position));
        return convertView;
    }
}
