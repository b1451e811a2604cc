/*
 * Shows a document named by the "URLContent" intent extra. A URL containing ".pdf" or ".PDF" is
 * downloaded into the cache directory and rendered in the PDFView. Any other non-empty URL is
 * fetched as a bitmap through Glide and shown in the zoomable image view. onCreate reads the
 * extras, then init wires the views and starts one of the two AsyncTasks. DownloadTask shows the
 * progress dialog before it starts and hands its file to done. The share button sends that same
 * cached file through a FileProvider, so it depends on the file name DownloadTask writes.
 */
package sg.com.zalvelor.zalvelor.LabResult.View;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;
import sg.com.zalvelor.zalvelor.Zoomage.ZoomageView;

public class WebPDFActivity extends BaseActivity {
    PDFView web_view;
    ZoomageView image_web;
    String UrlContent;
    SharedPreferences pref_user;
    String usertoken = "";
    TextView title;
    ImageButton toolbar_imgbackbutton;
    ProgressDialog mProgressDialog;
    ImageView btnimg_share;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lab);
        pref_user = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE);
        usertoken = pref_user.getString(getString(R.string.pref_login_Access_token), "");
        UrlContent = getIntent().getStringExtra("URLContent");

        // init must run before setEvents, because setEvents uses the back button that init looks
        // up.
        init();

        setEvents();
    }

    public void setEvents()
    {
        toolbar_imgbackbutton.setOnClickListener(view -> finish());
    }

    private void init() {

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Loading Data...");
        mProgressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog

        web_view = findViewById(R.id.pdfView);
       image_web= findViewById(R.id.iv_web);
        title =  findViewById(R.id.main_toolbar_title);
        toolbar_imgbackbutton =  findViewById(R.id.toolbar_imgbackbutton);
        btnimg_share = findViewById(R.id.btnimg_share);

        // The file to share is rebuilt from the "title" extra with the same Util.containPDF call
        // DownloadTask uses, so both resolve to the same path under getCacheDir().
        btnimg_share.setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
              share.setType("application/pdf");

            File file = new File(getCacheDir(), Util.containPDF(getIntent().getStringExtra("title")));
            // getUriForFile needs a FileProvider with this authority (package name plus
            // ".provider") whose paths cover the cache directory; otherwise it throws
            // IllegalArgumentException.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider", file));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            startActivity(Intent.createChooser(share, null));
        });

        title.setText(getIntent().getStringExtra("title"));

        // The test matches ".pdf" or ".PDF" anywhere in the URL, not only at the end; a mixed-case
        // ".Pdf" takes the image branch.
        if(UrlContent.contains(".pdf")||UrlContent.contains(".PDF"))
        {
            web_view.setVisibility(View.VISIBLE);
            image_web.setVisibility(View.GONE);

            // The share button is made visible only when the "ShareOff" extra is absent; otherwise
            // its visibility is left as the layout sets it.
            if(getIntent().getStringExtra("ShareOff") == null) {
                btnimg_share.setVisibility(View.VISIBLE);
            }
            new DownloadTask(UrlContent).execute();
        }else{
            web_view.setVisibility(View.GONE);
            btnimg_share.setVisibility(View.GONE);

            // With an empty URL neither loader runs, and the PDF view stays hidden.
            if(!Util.isEmptyString(UrlContent))
            {
                image_web.setVisibility(View.VISIBLE);
                    new CallBitmapFromAsyncTask().execute(new MyTaskParams(UrlContent));
            }
        }

    }

    /**
     * Downloads the URL into the cache file on a background thread and returns that file. It
     * returns null on a non-200 reply, on cancellation or on any exception, and onPostExecute
     * passes the result to done on the UI thread.
     */
    private class DownloadTask extends AsyncTask<Void, Integer, File> {

        private String URL;

        DownloadTask(String URL) {
            this.URL = URL;
        }

        @Override
        protected void onPreExecute() {
            start();
        }

        // Called on UI thread after completion
        @Override
        protected void onPostExecute(File file) {
            done(file);
        }

        @Override
        protected File doInBackground(Void... voids) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(URL);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // Any status other than 200 ends the task with null, so done shows the failure
                // toast.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }

                // getContentLength returns -1 when the server sends no length, and the fileLength
                // > 0 check below relies on that.
                int fileLength = connection.getContentLength();
                input = connection.getInputStream();
                // The fixed name derived from the title means a later download with the same title
                // overwrites the earlier file.
                File file = new File(getCacheDir(), Util.containPDF(getIntent().getStringExtra("title")));
                output = new FileOutputStream(file);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // Publishing the progress
                    if (fileLength > 0) // only if total length is known
                    {

                        // total is a long, so total * 100 cannot overflow for large files. For
                        // example, with fileLength 8192, after one 4096-byte read this gives 4096
                        // * 100 / 8192 = 50.
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    output.write(data, 0, count);
                }

                return file;

            } catch (Exception e) {
                return null;
            } finally {
                // Output is closed before input, and an IOException while closing is swallowed so
                // the connection is still disconnected.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }

                if (connection != null) connection.disconnect();
            }
        }
    }

    private void start() {
        showProgressDialog();
    }

    /**
     * file is null when the download failed: the dialog is dismissed and a toast says so. onLoad
     * and onError both dismiss the dialog, so it never stays up.
     */
    private void done(File file) {

        if (file == null) {
            dismissProgressDialog();
            Toast.makeText(this, "Unable to load the file", Toast.LENGTH_SHORT).show();
            return;
        }
        web_view.fromFile(file)
                .onLoad(nbPages -> dismissProgressDialog())
                .onError(t -> dismissProgressDialog()).load();
    }

    private void showProgressDialog() {
        // Dismiss any dialog already shown before showing a new one.
        dismissProgressDialog();
        mProgressDialog = ProgressDialog.show(this, "", "Loading...");
    }

    private void dismissProgressDialog() {
        // The field is cleared only when a showing dialog is dismissed. A second call, or a call
        // while no dialog is showing, does nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private static class MyTaskParams {
        String url;
        MyTaskParams(String url) {
            this.url = url;
        }
    }

    /**
     * As an inner class it holds the activity so it can reach image_web and give Glide its
     * context; the annotation silences the lint warning about that reference.
     */
    @SuppressLint("StaticFieldLeak")
    class CallBitmapFromAsyncTask extends AsyncTask<MyTaskParams, Void, MyFinishedTaskParams> {

        @Override
        protected MyFinishedTaskParams doInBackground(MyTaskParams... arg0) {
            if (arg0.length == 0) {
                throw new IllegalArgumentException("");
            }
            String imgurl = arg0[0].url;
            Bitmap bitmap = null;
            try {
                // submit(...).get() blocks until Glide finishes, which is why it runs in
                // doInBackground. Skipping both caches fetches the image anew on each open, at its
                // original size.
                bitmap = Glide.with(WebPDFActivity.this)
                              .asBitmap()
                              .load(imgurl)
                              .diskCacheStrategy(DiskCacheStrategy.NONE)
                              .skipMemoryCache(true)
                              .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                              .get();
                return new MyFinishedTaskParams(bitmap);
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
            // Interruption or a failed load yields null, which onPostExecute ignores, so the image
            // view is left unchanged.
            return null;
        }
        @Override
        protected void onPostExecute(MyFinishedTaskParams result) {
            super.onPostExecute(result);
            if(result!=null && result.myBitmap!=null)
            {
                // The bitmap is flattened onto white before display, so its transparent areas
                // appear white.
                image_web.setImageBitmap(changeImageBackgroundToWhite(result.myBitmap));
            }
        }
    }

    /**
     * Returns a new bitmap with the source's width, height and config, leaving the source
     * untouched. Drawing at 0,0 with no Paint keeps the pixels unscaled and lets the transparent
     * parts show the white fill.
     */
    private Bitmap changeImageBackgroundToWhite(Bitmap mBitmap){
        Bitmap newBitmap =  Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), mBitmap.getConfig());
        // Fill with white, then draw the original image on top
        newBitmap.eraseColor(Color.WHITE);
        Canvas newCanvas=new Canvas(newBitmap);
         newCanvas.drawBitmap(mBitmap,0,0,null);

        return  newBitmap;
    }

    private static class MyFinishedTaskParams {
        Bitmap myBitmap;
        MyFinishedTaskParams(Bitmap myBitmap) {
            this.myBitmap = myBitmap;
        }
    }
}
