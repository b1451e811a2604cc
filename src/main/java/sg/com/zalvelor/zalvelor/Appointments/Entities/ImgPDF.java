/*
 * Pairs an image Bitmap with a PDF file Uri; the fields are public, so callers may read or set
 * them directly as well as through the accessors.
 */
package sg.com.zalvelor.zalvelor.Appointments.Entities;

import android.graphics.Bitmap;
import android.net.Uri;

public class ImgPDF {
    public Bitmap bitmap;
    public Uri pdffile;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Uri getPdffile() {
        return pdffile;
    }

    public void setPdffile(Uri pdffile) {
        this.pdffile = pdffile;
    }
}
