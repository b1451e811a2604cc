/*
 * Binds one tab's worth of electronic documents to the rows of a list. The tab index passed to the
 * constructor picks which list of the shared eDocument the adapter reads: 0 is the combined data
 * list, 1 invoices and receipts, 2 lab, 3 rad, 4 mc, 5 cert, 6 consent, and any other value the
 * other list. getCount returns the size of that list. getView reuses row views through a
 * ViewHolder, then fills the description, date, clinic, patient and an optional amount badge from
 * the record at the requested position.
 */
package sg.com.zalvelor.zalvelor.eDocument.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;
import sg.com.zalvelor.zalvelor.eDocument.Entities.InvoiceReceipt;
import sg.com.zalvelor.zalvelor.eDocument.Entities.LabRadReport;
import sg.com.zalvelor.zalvelor.eDocument.Entities.MHC;
import sg.com.zalvelor.zalvelor.eDocument.Entities.eDocData;
import sg.com.zalvelor.zalvelor.eDocument.Entities.eDocument;

public class eDocumentContentAdapter extends BaseAdapter {

    /**
     * Source of every per-tab list, and this class only reads it. getCount and getView must read
     * the same list for a tab, or positions would not line up with records.
     */
    private eDocument eDocument;
    private Context _mcont;
    /**
     * Set only in the constructor, so one adapter shows one tab for its whole life. getCount and
     * getView branch on the same numbering and must be kept in step.
     */
    private int selectedTabPosition;

    public eDocumentContentAdapter(Context _mcont, eDocument eDocument, int selectedTabPosition) {
        this._mcont = _mcont;
        this.eDocument = eDocument;
        this.selectedTabPosition = selectedTabPosition;

    }

    @Override
    public int getCount() {
        // Picks the list for the tab. Any value outside 0 to 6, including a negative one, falls
        // through to the other list, the same fallback as the final else in getView. For example,
        // tab 4 with three MC records gives 3 rows.
        int count = 0;
        if (selectedTabPosition == 0) {
            count = eDocument.getData().size();

        } else if (selectedTabPosition == 1) {
            count = eDocument.getInvoiceReceipt().size();

        } else if (selectedTabPosition == 2) {
            count = eDocument.getLab().size();

        } else if (selectedTabPosition == 3) {
            count = eDocument.getRad().size();

        } else if (selectedTabPosition == 4) {
            count = eDocument.getMc().size();

        } else if (selectedTabPosition == 5) {
            count = eDocument.getCert().size();

        } else if (selectedTabPosition == 6) {
            count = eDocument.getConsent().size();

        } else {
            count = eDocument.getOther().size();
        }


        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than a record, so a caller that wants
        // the document must index the tab's list in eDocument itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the slot and not the document when the list
        // changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Inflates the row and looks up its five TextViews only when the list has no view to
        // reuse. The holder is stored as the view's tag, so a recycled row skips the findViewById
        // calls.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(_mcont)
                    .inflate(R.layout.row_all_edocument, null);

            holder.lbl_desc = (TextView) convertView
                    .findViewById(R.id.lbl_desc);

            holder.lbl_date = (TextView) convertView
                    .findViewById(R.id.lbl_date);

            holder.lbl_clinicName = (TextView) convertView
                    .findViewById(R.id.lbl_clinicName);

            holder.lbl_patientName = (TextView) convertView
                    .findViewById(R.id.lbl_patientName);


            holder.txt_amount = (TextView) convertView
                    .findViewById(R.id.txt_amount);

            convertView.setTag(holder);
        } else {

            // A recycled row still carries the previous record's text, colours and amount
            // visibility. That is why every branch below sets txt_amount's visibility, and why the
            // amount branches set its colour and background again.
            holder = (ViewHolder) convertView.getTag();
        }


        if (selectedTabPosition == 0) {


            // Skips binding when the list is empty. getCount reports this same size, so whenever
            // rows exist the position is within range.
            if (eDocument.getData().size() > 0) {

                eDocData eDocData = eDocument.getData().get(position);

                // The combined list mixes kinds of document, so the row is chosen by a
                // case-insensitive match on the type string. Each kind reads its own group of
                // getters on eDocData.
                if (eDocData.geteDocDataType().equalsIgnoreCase("INVOICE")) {

                    holder.lbl_desc.setText(_mcont.getResources().getString(R.string.edoc_invoicesno) + " " + eDocData.getInvoiceNo());
                    holder.lbl_date.setText(eDocData.getInvoiceModifiedDate());
                    holder.lbl_clinicName.setText(eDocData.getInvoiceClinicName());
                    holder.lbl_patientName.setText(eDocData.getInvoicePatientName());
                    // Amount text is "S$ " followed by whatever Util.converDecimal returns for the
                    // raw amount. Visibility is set back to VISIBLE because a reused row may have
                    // hidden it.
                    holder.txt_amount.setText("S$ " + Util.converDecimal(eDocData.getInvoiceAmount()));
                    holder.txt_amount.setVisibility(View.VISIBLE);


                    // The badge is red when the outstanding amount, parsed as a double, is above
                    // zero. For example, "25.00" gives red, and "0" or "-1" gives green. A value
                    // that does not parse as a number makes parseDouble throw
                    // NumberFormatException.
                    if (Double.parseDouble(eDocData.getInvoiceOutstandingAmount()) > 0) {
                        holder.txt_amount.setTextColor(_mcont.getResources().getColor(R.color.color_red));
                        holder.txt_amount.setBackgroundResource(R.drawable.edit_text_background_red);
                    } else {
                        holder.txt_amount.setTextColor(_mcont.getResources().getColor(R.color.color_green));
                        holder.txt_amount.setBackgroundResource(R.drawable.edit_text_background_green);
                    }

                } else if (eDocData.geteDocDataType().equalsIgnoreCase("RECEIPT")) {

                    // Receipts are always shown green with the amount visible, whatever colour the
                    // reused row had before.
                    holder.lbl_desc.setText(_mcont.getResources().getString(R.string.receipt_no) + " " + eDocData.getReceiptNo());
                    holder.lbl_date.setText(eDocData.getReceiptModifiedDate());
                    holder.lbl_clinicName.setText(eDocData.getReceiptClinicName());
                    holder.lbl_patientName.setText(eDocData.getReceiptPatientName());
                    holder.txt_amount.setText("S$ " + Util.converDecimal(eDocData.getReceiptAmount()));
                    holder.txt_amount.setTextColor(_mcont.getResources().getColor(R.color.color_green));
                    holder.txt_amount.setBackgroundResource(R.drawable.edit_text_background_green);
                    holder.txt_amount.setVisibility(View.VISIBLE);

                } else if (eDocData.geteDocDataType().equalsIgnoreCase("LABREPORTS")) {

                    // Lab, report, form, other and cert rows share the LabRadConsentOther getters
                    // and differ only in the description string. INVISIBLE hides the amount but
                    // keeps its space, so these rows keep the same layout as amount rows.
                    holder.lbl_desc.setText(_mcont.getResources().getString(R.string.lab));
                    holder.lbl_date.setText(eDocData.getLabRadConsentOtherCreatedDateTime());
                    holder.lbl_clinicName.setText(eDocData.getLabRadConsentOtherClinicName());
                    holder.lbl_patientName.setText(eDocData.getLabRadConsentOtherPatientName());
                    holder.txt_amount.setVisibility(View.INVISIBLE);

                } else if (eDocData.geteDocDataType().equalsIgnoreCase("REPORT")) {

                    holder.lbl_desc.setText(_mcont.getResources().getString(R.string.report));
                    holder.lbl_date.setText(eDocData.getLabRadConsentOtherCreatedDateTime());
                    holder.lbl_clinicName.setText(eDocData.getLabRadConsentOtherClinicName());
                    holder.lbl_patientName.setText(eDocData.getLabRadConsentOtherPatientName());
                    holder.txt_amount.setVisibility(View.INVISIBLE);

                } else if (eDocData.geteDocDataType().equalsIgnoreCase("FORM")) {

                    holder.lbl_desc.setText(_mcont.getResources().getString(R.string.consent_form));
                    holder.lbl_date.setText(eDocData.getLabRadConsentOtherCreatedDateTime());
                    holder.lbl_clinicName.setText(eDocData.getLabRadConsentOtherClinicName());
                    holder.lbl_patientName.setText(eDocData.getLabRadConsentOtherPatientName());
                    holder.txt_amount.setVisibility(View.INVISIBLE);

                } else if (eDocData.geteDocDataType().equalsIgnoreCase("OTHER")) {

                    holder.lbl_desc.setText(_mcont.getResources().getString(R.string.other));
                    holder.lbl_date.setText(eDocData.getLabRadConsentOtherCreatedDateTime());
                    holder.lbl_clinicName.setText(eDocData.getLabRadConsentOtherClinicName());
                    holder.lbl_patientName.setText(eDocData.getLabRadConsentOtherPatientName());
                    holder.txt_amount.setVisibility(View.INVISIBLE);


                } else if (eDocData.geteDocDataType().equalsIgnoreCase("CERT")) {

                    holder.lbl_desc.setText(_mcont.getResources().getString(R.string.cert));
                    holder.lbl_date.setText(eDocData.getLabRadConsentOtherCreatedDateTime());
                    holder.lbl_clinicName.setText(eDocData.getLabRadConsentOtherClinicName());
                    holder.lbl_patientName.setText(eDocData.getLabRadConsentOtherPatientName());
                    holder.txt_amount.setVisibility(View.INVISIBLE);


                } else {


                    // Any type string not matched above, including an unrecognised one, is shown
                    // as an MC row using the MC getters.
                    holder.lbl_desc.setText(_mcont.getResources().getString(R.string.mc));
                    holder.lbl_date.setText(eDocData.getMcVisitDate());
                    holder.lbl_clinicName.setText(eDocData.getMcClinicName());
                    holder.lbl_patientName.setText(eDocData.getMcPatientName());
                    holder.txt_amount.setVisibility(View.INVISIBLE);


                }

            }


        } else if (selectedTabPosition == 1) {


            if (eDocument.getInvoiceReceipt().size() > 0) {

                // This tab holds InvoiceReceipt records, which carry both invoice and receipt
                // fields in one object.
                InvoiceReceipt InvoiceReceipt = eDocument.getInvoiceReceipt().get(position);

                // An empty invoice ID marks the record as a receipt. Any non-empty ID is shown as
                // an invoice, with the same red or green rule on its outstanding amount as in the
                // combined tab.
                if (!InvoiceReceipt.getInvoiceID().equalsIgnoreCase("")) {

                    holder.lbl_desc.setText(_mcont.getResources().getString(R.string.edoc_invoicesno) + " " + InvoiceReceipt.getInvoiceNo());
                    holder.lbl_date.setText(InvoiceReceipt.getInvoiceModifiedDate());
                    holder.lbl_clinicName.setText(InvoiceReceipt.getInvoiceClinicName());
                    holder.lbl_patientName.setText(InvoiceReceipt.getInvoicePatientName());
                    holder.txt_amount.setText("S$ " + Util.converDecimal(InvoiceReceipt.getInvoiceAmount()));
                    holder.txt_amount.setVisibility(View.VISIBLE);

                    if (Double.parseDouble(InvoiceReceipt.getOutstandingAmount()) > 0) {
                        holder.txt_amount.setTextColor(_mcont.getResources().getColor(R.color.color_red));
                        holder.txt_amount.setBackgroundResource(R.drawable.edit_text_background_red);
                    } else {
                        holder.txt_amount.setTextColor(_mcont.getResources().getColor(R.color.color_green));
                        holder.txt_amount.setBackgroundResource(R.drawable.edit_text_background_green);
                    }

                } else {

                    holder.lbl_desc.setText(_mcont.getResources().getString(R.string.receipt_no) + " " + InvoiceReceipt.getReceiptNo());
                    holder.lbl_date.setText(InvoiceReceipt.getReceiptModifiedDate());
                    holder.lbl_clinicName.setText(InvoiceReceipt.getReceiptClinicName());
                    holder.lbl_patientName.setText(InvoiceReceipt.getReceiptPatientName());
                    holder.txt_amount.setText("S$ " + Util.converDecimal(InvoiceReceipt.getReceiptAmount()));
                    holder.txt_amount.setTextColor(_mcont.getResources().getColor(R.color.color_green));
                    holder.txt_amount.setBackgroundResource(R.drawable.edit_text_background_green);
                    holder.txt_amount.setVisibility(View.VISIBLE);
                }


            }

        } else if (selectedTabPosition == 2) {

            if (eDocument.getLab().size() > 0) {

                // Tabs 2, 3, 5 and 6 and the final else each bind a LabRadReport from their own
                // list and differ only in the description string. Tab 4 reads MHC records instead.
                LabRadReport LabRadReport = eDocument.getLab().get(position);

                holder.lbl_desc.setText(_mcont.getResources().getString(R.string.lab));
                holder.lbl_date.setText(LabRadReport.getCreatedDateTime());
                holder.lbl_clinicName.setText(LabRadReport.getClinicName());
                holder.lbl_patientName.setText(LabRadReport.getPatientName());
                holder.txt_amount.setVisibility(View.INVISIBLE);

            }

        } else if (selectedTabPosition == 3) {

            if (eDocument.getRad().size() > 0) {

                LabRadReport LabRadReport = eDocument.getRad().get(position);

                holder.lbl_desc.setText(_mcont.getResources().getString(R.string.report));
                holder.lbl_date.setText(LabRadReport.getCreatedDateTime());
                holder.lbl_clinicName.setText(LabRadReport.getClinicName());
                holder.lbl_patientName.setText(LabRadReport.getPatientName());
                holder.txt_amount.setVisibility(View.INVISIBLE);

            }

        } else if (selectedTabPosition == 4) {

            if (eDocument.getMc().size() > 0) {

                // MC rows take their date from the visit date rather than a created timestamp, and
                // hide the amount like the other non-invoice tabs.
                MHC mhc = eDocument.getMc().get(position);

                holder.lbl_desc.setText(_mcont.getResources().getString(R.string.mc));
                holder.lbl_date.setText(mhc.getVisitDate());
                holder.lbl_clinicName.setText(mhc.getClinicName());
                holder.lbl_patientName.setText(mhc.getPatientName());
                holder.txt_amount.setVisibility(View.INVISIBLE);

            }

        } else if (selectedTabPosition == 5) {

            if (eDocument.getCert().size() > 0) {

                LabRadReport LabRadReport = eDocument.getCert().get(position);

                holder.lbl_desc.setText(_mcont.getResources().getString(R.string.cert));
                holder.lbl_date.setText(LabRadReport.getCreatedDateTime());
                holder.lbl_clinicName.setText(LabRadReport.getClinicName());
                holder.lbl_patientName.setText(LabRadReport.getPatientName());
                holder.txt_amount.setVisibility(View.INVISIBLE);
            }

        } else if (selectedTabPosition == 6) {

            if (eDocument.getConsent().size() > 0) {

                LabRadReport LabRadReport = eDocument.getConsent().get(position);

                holder.lbl_desc.setText(_mcont.getResources().getString(R.string.consent_form));
                holder.lbl_date.setText(LabRadReport.getCreatedDateTime());
                holder.lbl_clinicName.setText(LabRadReport.getClinicName());
                holder.lbl_patientName.setText(LabRadReport.getPatientName());
                holder.txt_amount.setVisibility(View.INVISIBLE);

            }

        } else {

            if (eDocument.getOther().size() > 0) {

                // Reached for any tab index above 6 or below 0, the same fallback that getCount
                // uses, so the row count and the bound records agree.
                LabRadReport LabRadReport = eDocument.getOther().get(position);

                holder.lbl_desc.setText(_mcont.getResources().getString(R.string.other));
                holder.lbl_date.setText(LabRadReport.getCreatedDateTime());
                holder.lbl_clinicName.setText(LabRadReport.getClinicName());
                holder.lbl_patientName.setText(LabRadReport.getPatientName());
                holder.txt_amount.setVisibility(View.INVISIBLE);

            }

        }

        return convertView;
    }

    /**
     * Caches the five label views of one row, so getView can rebind a row without searching its
     * view tree. One instance lives in the tag of each inflated row.
     */
    class ViewHolder {
        TextView lbl_desc, lbl_clinicName, lbl_patientName, lbl_date, txt_amount;
    }


}
