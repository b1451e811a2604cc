/*
 * Lets the user pick or take one photo, shows a preview, then opens SelectClinicUploadActivity
 * with that photo's URI. Tapping the photo area opens a two-item dialog: the camera path asks for
 * CAMERA permission if needed and writes to MyUploadPhoto.jpg in the app's files directory through
 * a FileProvider URI, while the gallery path uses the URI the picker returns. onActivityResult
 * decodes the chosen image with Util.handleSamplingAndRotationBitmap and stores both bitmap and
 * URI. The upload button refuses to go on until a bitmap is set, and all three tap handlers share
 * one click timestamp.
 */
package sg.com.zalvelor.zalvelor.UploadPhoto.View;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class UploadPhotoFragment extends Fragment {

    /**
     * Request code for the gallery picker; the camera uses TAKE_PHOTO_CODE and the permission
     * request uses 123.
     */
    public static final int PICK_IMAGE = 1;

    /**
     * Decoded preview of the chosen photo; it stays null until a pick or capture succeeds, which
     * is what the upload button checks.
     */
    Bitmap SavedBitmap;
    ContentValues values;
    private List<String> GalleryList;
    Button uploadbtn;
    boolean isImageEmpty = true;
    /**
     * URI handed on to SelectClinicUploadActivity: the picker's content URI on the gallery path,
     * or the FileProvider URI of file on the camera path.
     */
    Uri imageUri;
    /**
     * Fixed capture target, so each new camera photo overwrites the previous one.
     */
    File file;

    private ImageView imageview;
    LinearLayout llfrontlabel;
    TextView phototitle;

    /**
     * Shared by the upload button, the photo area and the dialog items, so a tap on any of them
     * blocks all three for one second.
     */
    private long mLastClickTime = 0;

    RelativeLayout RlUploadPhoto;
    ImageView ivImg;

    SharedPreferences pref_user;
    String usertoken = "";

    private static final String IMAGE_DIRECTORY = "/imagedir";

    public UploadPhotoFragment() {
        // Required empty public constructor
    }

    public static UploadPhotoFragment newInstance(int param1, String param2) {
        return new UploadPhotoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves a "tab" marker naming this fragment in the saved state.
        outState.putString("tab", "UploadPhotoFragment");
        super.onSaveInstanceState(outState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view;
        view = inflater.inflate(R.layout.fragment_uploadphoto, null);
        pref_user = getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        usertoken = pref_user.getString(getString(R.string.pref_login_Access_token), "");

        viewbyID(view);

        // Set before any listener can run; both intent builders and the camera result path turn it
        // into a content URI.
        file = new File(getActivity().getFilesDir(),"MyUploadPhoto.jpg");

        uploadbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewis) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Without a decoded bitmap the user gets a prompt instead of the clinic screen;
                // whenever a bitmap exists, imageUri was set alongside it.
                if (SavedBitmap == null)
                {
                    Util.showAlertDialog(getActivity(), getResources().getString(R.string.menu_uploadphoto), getResources().getString(R.string.pick_img_before_proceed));

                }  else {

                    Intent SelectClinicUpload = new Intent(getActivity(), SelectClinicUploadActivity.class);
                    SelectClinicUpload.putExtra("ImgUri", imageUri.toString());
                    // Started through the host activity, so this fragment gets no result back from
                    // the clinic screen.
                    getActivity().startActivity(SelectClinicUpload);
                }
            }
        });

        RlUploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                showPictureDialog();
            }
        });



        return view;
    }

    public void viewbyID(View view) {
        RlUploadPhoto  = (RelativeLayout)view.findViewById(R.id.RlUploadPhoto);
        llfrontlabel   = (LinearLayout)view.findViewById(R.id.llfrontlabel);
        imageview      = (ImageView) view.findViewById(R.id.imageupload);
        phototitle     = (TextView) view.findViewById(R.id.phototitle);
        uploadbtn      = (Button) view.findViewById(R.id.btn_uploadphoto);

        // The preview stays hidden until an image has been decoded in onActivityResult.
        imageview.setVisibility(View.GONE);
    }

    private void choosePhotoFromGallary() {
        // The authority is the package name plus ".provider", so it has to match the FileProvider
        // declared for this app.
        Uri tempURI = FileProvider.getUriForFile(
                getActivity(),
                getActivity().getApplicationContext().getPackageName() + ".provider", file);

        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT,tempURI);
        startActivityForResult(galleryIntent, PICK_IMAGE);
    }

    private static final int TAKE_PHOTO_CODE = 2;

    private void takePhotoFromCamera() {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the image into file through this URI; the result path then decodes
        // that file instead of reading the returned intent.
        Uri tempURI = FileProvider.getUriForFile(
                getActivity(),
                getActivity().getApplicationContext().getPackageName() + ".provider", file);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,tempURI);
        startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
    }

    private void showPictureDialog(){
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(getActivity());
        pictureDialog.setTitle(getResources().getString(R.string.menu_uploadphoto));
        String[] pictureDialogItems = {
                getResources().getString(R.string.take_photo),
                getResources().getString(R.string.photo_lib) };
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Same one-second guard as the other taps; because the photo-area tap has
                        // just set the timestamp, an item chosen within a second of opening the
                        // dialog is ignored.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();


                        // Item 0 is take_photo and item 1 is photo_lib, following the order of
                        // pictureDialogItems.
                        switch (which) {
                            case 0:
                                // Without CAMERA permission the camera is not opened now;
                                // onRequestPermissionsResult opens it once the grant arrives.
                                if (!checkPermession()) {
                                    requestPermission();
                                } else {
                                    takePhotoFromCamera();
                                }
                                break;
                            case 1:
                                choosePhotoFromGallary();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    private boolean isGrandtedCamera = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_IMAGE) {

            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {
                    // The picker returns the selected image's URI in the result data; a null
                    // intent leaves the current state unchanged.
                    Uri contentURI = data.getData();
                    try {
                        // On IOException the earlier preview, bitmap, title and imageUri stay as
                        // they were.
                        Bitmap bitmap = Util.handleSamplingAndRotationBitmap(getActivity(), contentURI);
                        imageUri = contentURI;
                        SavedBitmap = bitmap;
                        imageview.setImageBitmap(bitmap);
                        isImageEmpty = false;
                        imageview.setVisibility(View.VISIBLE);
                        llfrontlabel.bringToFront();
                        phototitle.setText(getResources().getString(R.string.change_photo));
                    } catch (IOException e) {
                        e.printStackTrace();

                    }

                }
            }
        } else if (requestCode == TAKE_PHOTO_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                try {
                    // Rebuilds the same FileProvider URI as takePhotoFromCamera, since the camera
                    // wrote to that file rather than returning data.
                    File filedir = new File(getActivity().getFilesDir(), "MyUploadPhoto.jpg");
                    Uri tempURI = FileProvider.getUriForFile(
                            getActivity(),
                            getActivity().getApplicationContext().getPackageName() + ".provider", filedir);

                Bitmap bitmap = Util.handleSamplingAndRotationBitmap(getActivity(), tempURI);

                imageUri = tempURI;
                SavedBitmap = bitmap;
                imageview.setImageBitmap(bitmap);
                isImageEmpty = false;
                imageview.setVisibility(View.VISIBLE);
                llfrontlabel.bringToFront();
                phototitle.setText(getResources().getString(R.string.change_photo));

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Compresses the bitmap at JPEG quality 30 into a new file under imagedir in the app's files
     * directory, named by the current time in milliseconds, and asks the media scanner to index
     * it. Returns the absolute path, or an empty string if creating or writing the file throws
     * IOException.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 30, bytes);

        File wallpaperDirectory = new File(
                getActivity().getFilesDir() + IMAGE_DIRECTORY);
        // mkdirs also creates any missing parent directories; its result is not checked.
        if (!wallpaperDirectory.exists()) {

            wallpaperDirectory.mkdirs();
        }

        try {
            File f = new File(wallpaperDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            MediaScannerConnection.scanFile(getActivity(),
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            fo.close();
            Log.d("TAG", "File Saved::---&gt;" + f.getAbsolutePath());

            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }



    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            // Only the first result is read because only CAMERA is requested; a denial or an empty
            // result, as from a cancelled request, does nothing.
            boolean allowed = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (allowed) {
                takePhotoFromCamera();
            }
        }
    }

    private void requestPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, 123);
    }

    public boolean checkPermession(){
        // True only when CAMERA is already granted.
        return (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED );
    }
}
