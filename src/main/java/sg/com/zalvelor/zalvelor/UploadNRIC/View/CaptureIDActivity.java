/*
 * The target file is fixed in onCreate from the "pathname" extra. The camera is started only on a
 * fresh start when checkSelfPermission returns true; otherwise the permission answer either starts
 * it or ends the screen cancelled. openCamera removes any earlier file and gives the camera a
 * FileProvider URI with read and write grants. The result is OK only when the camera reports
 * success and the file is not empty.
 */
package sg.com.zalvelor.zalvelor.UploadNRIC.View;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;

/**
 * Takes one picture of an ID card with the device's camera: the camera writes the JPEG to the
 * file named by the extra "pathname" in getFilesDir(). Ends with RESULT_OK when the picture is
 * there, RESULT_CANCELED otherwise (no camera, camera refused or closed without a picture).
 */
public class CaptureIDActivity extends BaseActivity {
    private static final int REQ_CAMERA_PERMISSION = 1;
    private static final int REQ_CAPTURE = 2;
    File picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picture = new File(getFilesDir(), getIntent().getStringExtra("pathname"));
        // After a recreation, such as a rotation while the camera is open, the camera is not
        // started a second time; its result still arrives in onActivityResult.
        if (savedInstanceState == null && checkSelfPermission(Manifest.permission.CAMERA, REQ_CAMERA_PERMISSION)) {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_CAMERA_PERMISSION) {
            // An empty grantResults array, as when the request is interrupted, counts as a
            // refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void openCamera() {
        // Deleting first keeps a picture left from an earlier capture from passing the length
        // check when the camera writes nothing.
        picture.delete();
        // The authority must match a FileProvider registered under the package name plus
        // ".provider", or getUriForFile throws.
        Uri output = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", picture);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, output);
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(camera, REQ_CAPTURE);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CAPTURE) {
            // For example, if the camera answers RESULT_OK but leaves a zero-length file, the
            // result is RESULT_CANCELED.
            setResult(resultCode == RESULT_OK && picture.length() > 0 ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    }
}
