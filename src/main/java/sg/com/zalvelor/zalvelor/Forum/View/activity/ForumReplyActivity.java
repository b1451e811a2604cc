/*
 * Lets a user compose a forum reply in a rich-text HTML editor, add pictures to it and send it to
 * the server. Pictures come from the camera or the gallery, are shrunk on a disk thread until they
 * fit the upload limit, are uploaded through the view model, and are placed in the editor once the
 * upload event returns their URL. On send, the editor's HTML is scanned for image URLs, every
 * picture is given a fixed size, and the escaped HTML goes to the view model with those URLs.
 * Results come back as EventBus events handled on the main thread, which hide the shared progress
 * dialog that each request shows.
 */
package sg.com.zalvelor.zalvelor.Forum.View.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import id.zelory.compressor.Compressor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;

import org.apache.commons.text.StringEscapeUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sg.com.zalvelor.zalvelor.Forum.Entities.ForumImageVO;
import sg.com.zalvelor.zalvelor.Forum.Entities.ForumReplyVO;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Forum.event.RestApiEvents;
import sg.com.zalvelor.zalvelor.Forum.threads.AppExecutors;
import sg.com.zalvelor.zalvelor.Forum.util.EscapeUtil;
import sg.com.zalvelor.zalvelor.Forum.util.FileUtil;
import sg.com.zalvelor.zalvelor.Forum.viewmodel.ForumReplyViewModel;
import sg.com.zalvelor.zalvelor.R;

public class ForumReplyActivity extends BaseActivity {
    /**
     * Upper bound in bytes (50 * 1024 = 51200) that a picture must meet before upload; checkImage
     * compresses anything larger.
     */
    public static final int IMAGE_MAX_UPLOAD_FILE_SIZE = 50 * 1024; // 50 Kb
    /**
     * Length of the random base name given to each uploaded picture by generateImageName.
     */
    public static final int FILE_NAME_LENGTH = 36;
    /**
     * GALLERY, CAMERA and the two color codes are distinct request codes, so onActivityResult can
     * tell which started activity is answering.
     */
    private static final int GALLERY = 2;
    private static final int CAMERA = 1;
    private static final String IE_FORUM_ID = "IE_FORUM_ID";
    private static final String IE_FORUM_REPLY_ID = "IE_FORUM_REPLY_ID";
    private static final String IE_COLOR_CODE = "IE_COLOR_CODE";
    private static final int REQUEST_CODE_FOR_TEXT_COLOR = 3;
    private static final int REQUEST_CODE_FOR_BACKGROUND_COLOR = 4;
    /**
     * These flags are static, so they are shared by every instance; init resets only IsUnderline
     * when a screen is created.
     */
    private static boolean IsUnderline = false;
    private static boolean IsBold = false;
    private static boolean IsItalic = false;
    /**
     * Set by insertImage just before an image goes into the editor, and cleared by the next text
     * change after adding a line break.
     */
    private static boolean IsImageInserted = false;
    private static boolean IsRemove = false;
    private SharedPreferences preferences;
    @BindView(R.id.editor)
    RichEditor mEditor;
    RelativeLayout rlBold, rlItatlic, rlUnderline, rlStrike;
    TextView tvToolbarTitle;
    private ProgressDialog mProgressDialog;
    private ForumReplyViewModel mViewModel;
    private long mLastClickTime = 0;
    private ForumReplyVO mQuotedReplyVO = null;
    private boolean isGrandtedCamera = false;
    private ArrayList<ForumImageVO> forumImgList;
    /**
     * Access token read from preferences in onCreate; it is empty when none is stored and is sent
     * with every upload and reply.
     */
    String auth = "";

    /**
     * Starts a reply to the forum itself, with an empty reply ID.
     */
    public static Intent newIntent(Context context, String forumID) {
        return newIntent(context, forumID, "");
    }

    /**
     * forumID and forumReplyID are read back from the intent by clickReplyBtn when the reply is
     * sent.
     */
    public static Intent newIntent(Context context, String forumID, String forumReplyID) {
        Intent intent = new Intent(context, ForumReplyActivity.class);
        intent.putExtra(IE_FORUM_ID, forumID);
        intent.putExtra(IE_FORUM_REPLY_ID, forumReplyID);
        return intent;
    }

    /**
     * Builds a result intent with no target that carries a color under IE_COLOR_CODE, the key
     * onActivityResult reads for both color request codes.
     */
    public static Intent newIntent(int colorCode) {
        Intent intent = new Intent();
        intent.putExtra(IE_COLOR_CODE, colorCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_reply);
        preferences = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE);
        auth = preferences.getString(this.getString(R.string.pref_login_Access_token), "");

        // Binding must come before init, which uses mEditor, a field filled by ButterKnife;
        // rlUnderline is looked up here because underline() recolors it.
        ButterKnife.bind(this, this);
        rlBold = findViewById(R.id.action_bold);
        rlItatlic = findViewById(R.id.action_italic);
        rlUnderline = findViewById(R.id.action_underline);
        rlStrike = findViewById(R.id.action_strikethrough);


        tvToolbarTitle = findViewById(R.id.main_toolbar_title);
        tvToolbarTitle.setText(getResources().getString(R.string.reply_topic));
        init();
        onEvent();

    }

    /**
     * Sets up the shared progress dialog as modal and non-cancelable, styles the editor, and
     * creates the image list and the activity-scoped view model.
     */
    private void init() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mEditor.setEditorHeight(200);
        mEditor.setEditorFontSize(14);
        mEditor.setEditorFontColor(Color.BLACK);
        // Loads the stylesheet for pictures in the editor; insertImage loads it again after each
        // insertion.
        mEditor.loadCSS("file:///android_asset/img.css");
        mEditor.focusEditor();
        mEditor.setPadding(8, 8, 8, 8);
        forumImgList = new ArrayList<ForumImageVO>();
        IsUnderline = false;
        mViewModel = new ViewModelProvider(this).get(ForumReplyViewModel.class);
    }

    /**
     * Listens for editor changes so a line break can be placed in front of a newly inserted
     * picture.
     */
    private void onEvent() {
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                if (IsImageInserted) {
                    // The flag is cleared first, so each inserted picture gets only one break even
                    // if setHtml fires another change.
                    IsImageInserted = false;
                    int IndexOfImage = text.lastIndexOf("<img");
                    if (IndexOfImage == -1) return;
                    // A picture at the very start of the HTML needs no break, so nothing is
                    // changed.
                    if (IndexOfImage - 1 == -1) return;
                    // put a line break before the newly inserted image
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(text);
                    stringBuilder.insert(IndexOfImage, "<br/>");
                    String str = stringBuilder.toString();
                    mEditor.setHtml(str);
                    mEditor.focusEditor();
                }
            }
        });
    }


    @OnClick(R.id.back_btn)
    void clickBack() {
        onBackPressed();
    }

    /**
     * Sends the reply; taps within 1000 ms of the last one are ignored, using the same timestamp
     * as the picture dialog.
     */
    @OnClick(R.id.reply_btn)
    void clickReplyBtn() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
        mLastClickTime = SystemClock.elapsedRealtime();

        String description = mEditor.getHtml();

        if(description == null || description.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please fill in the reply", Toast.LENGTH_SHORT).show();
            return;
        }

        // Image URLs are gathered from the HTML into forumImgList before sizing; the pattern still
        // matches once height and width are added.
        extractHTMLTag(description);

        // After this, every <img src becomes <img height="100" width="100" src, so all pictures
        // are sent at 100 by 100.
        description = addInSize(description);

        String forumID = getIntent().getStringExtra(IE_FORUM_ID);
        String forumReplyID = getIntent().getStringExtra(IE_FORUM_REPLY_ID);
        // The HTML is Java-escaped and then passed through EscapeUtil before it goes to the
        // server.
        String string = EscapeUtil.changeDoubleQuoteEscape(StringEscapeUtils.escapeJava(description));
        Log.d("Tag_name", "clickReplyBtn: description = " + string);

        if (TextUtils.isEmpty(description)) {
            Toast.makeText(this, "Please fill in the reply", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog stays up until onInsertForumReplyLoadedEvent or onRequestErrorEvent hides
            // it.
            mProgressDialog.show();
            mViewModel.insertForumReply(auth, forumID, string, forumReplyID, forumImgList);
        }
    }

    /**
     * Each ForumImageVO gets the src URL of one <img> tag, whatever the picture's type. The list is
     * filled again on every tap, so a retry does not send the images twice.
     */
    private void extractHTMLTag(String description) {
        forumImgList.clear();
        Matcher img = Pattern.compile("<img\\s[^>]*?src=\"([^\"]*)\"").matcher(description);
        while (img.find()) {
            forumImgList.add(new ForumImageVO(img.group(1)));
        }

    }

    /**
     * Example: <img src="a.jpg"> becomes <img height="100" width="100" src="a.jpg">; since the
     * match is then gone, the loop ends once every picture is sized.
     */
    private String addInSize(String description) {
        // Each pass sizes the first unsized picture, whatever its type, until none is left.
        while (description.indexOf("<img src") != -1) {
            description = insertString(description, "height=\"100\" width=\"100\" ",
                    description.indexOf("<img src") + 4);
        }
        return description;
    }

    /**
     * Copies the string one character at a time and adds the insert right after the character at
     * index, so index 4 of "<img src" puts it after the space; an index past the end adds nothing.
     */
    private String insertString(String originalString,
                                String stringToBeInserted, int index) {
        String newString = new String();
        for (int i = 0; i < originalString.length(); i++) {
            newString += originalString.charAt(i);
            if (i == index) {
                newString += stringToBeInserted;
            }
        }
        return newString;
    }


    @OnClick(R.id.action_undo)
    void undo() {
        mEditor.undo();
    }

    @OnClick(R.id.action_redo)
    void redo() {
        mEditor.redo();
    }

    @OnClick(R.id.action_bold)
    void bold() {
        mEditor.setBold();
    }

    @OnClick(R.id.action_italic)
    void italic() {
        mEditor.setItalic();
    }

    @OnClick(R.id.action_strikethrough)
    void strikethrough() {
        mEditor.setStrikeThrough();
    }

    @OnClick(R.id.action_underline)
    void underline() {
        // setUnderline toggles the editor state on both switches; the flag drives the button color.
        IsUnderline = IsUnderline ? false : true;
        if (!IsUnderline) {
            rlUnderline.setBackgroundColor(getResources().getColor(R.color.colorgray_light));
            mEditor.setUnderline();

        } else {
            rlUnderline.setBackgroundColor(getResources().getColor(R.color.blue));
            mEditor.setUnderline();
        }
    }


    @OnClick(R.id.action_txt_color)
    void txtColor() {
        pickColor(REQUEST_CODE_FOR_TEXT_COLOR);
    }

    @OnClick(R.id.action_bg_color)
    void bgColor() {
        pickColor(REQUEST_CODE_FOR_BACKGROUND_COLOR);
    }

    @OnClick(R.id.insert_img)
    void insertImage() {
        showPictrueDialog();
    }

    /**
     * Routes each result by request code; a cancelled result returns before data is read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_FOR_TEXT_COLOR:
                // The color comes from the intent built by newIntent(int), with 0 if the extra is
                // missing.
                setTextColor(data.getIntExtra(IE_COLOR_CODE, 0));
                break;
            case REQUEST_CODE_FOR_BACKGROUND_COLOR:
                setBackgroundColor(data.getIntExtra(IE_COLOR_CODE, 0));
                break;
            case GALLERY:
                if (data != null) {
                    Uri contentURI = data.getData();
                    if (contentURI != null) {
                        checkImage(contentURI);
                    }
                }
                break;
            case CAMERA:
                if (data != null) {

                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The camera returns a bitmap under the "data" extra; it is written to the
                        // cache as a JPEG so the same file path as the gallery can be used.
                        Bitmap bitmap = (Bitmap) bundle.get("data");
                        checkImage(bitmapToFile(bitmap));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Offers camera (item 0) or gallery (item 1); item clicks share the 1000 ms guard with the
     * reply button.
     */
    private void showPictrueDialog() {
        AlertDialog.Builder pictrueDialog = new AlertDialog.Builder(this);
        pictrueDialog.setTitle(getResources().getString(R.string.sel_upload_type));
        String[] pictureDialogItems = {
                getResources().getString(R.string.take_photo),
                getResources().getString(R.string.photo_lib)};
        pictrueDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
                        mLastClickTime = SystemClock.elapsedRealtime();
                        switch (which) {
                            case 0:
                                // Without the camera permission it is requested first, and
                                // onRequestPermissionsResult opens the camera once it is granted.
                                if (!checkPermession()) {
                                    requestPermission();
                                } else {
                                    takePhotoFromCamera();

                                }
                                break;

                            case 1:
                                choosePhotoFromGallery();
                                break;
                        }
                    }
                });
        pictrueDialog.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        pictrueDialog.show();
    }

    private void choosePhotoFromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Verify that the intent will resolve to an activity
        if (galleryIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(galleryIntent, GALLERY);
        }
    }

    private void takePhotoFromCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, CAMERA);
        }


    }

    /**
     * Request code 123 must match the one passed in requestPermission; the camera opens only when
     * the first result is a grant.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 123: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.takePhotoFromCamera();
                }
                break;
            }
        }
    }

    private void requestPermission() {

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA}, 123);

    }


    public boolean checkPermession() {
        int CAMERA_PERMISSION = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);

        return CAMERA_PERMISSION == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Writes the bitmap to the app's cache as "images" plus the current time in seconds, so two
     * captures in the same second share one path.
     */
    private File bitmapToFile(Bitmap bitmap) {
        String path = "images" + System.currentTimeMillis() / 1000;
        String storePath = getApplicationContext().getCacheDir().getPath() + File.separator + path + ".jpg";
        File file = null;
        OutputStream fout = null;
        try {
            file = new File(storePath);
            fout = new BufferedOutputStream(new FileOutputStream(file));
            if (bitmap != null) {
                // JPEG quality 100 keeps the full image; checkImage shrinks it afterwards if it
                // exceeds the upload limit.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    private void setTextColor(int color) {
        mEditor.setTextColor(color);
    }

    private void setBackgroundColor(int color) {
        mEditor.setTextBackgroundColor(color);
    }


    //---- implementation ----//

    /**
     * 校验图片
     *
     * @param imageUrl 图片地址
     */
    private void checkImage(Uri imageUrl) {
        // Turns the gallery URI into a File with FileUtil.from, then validates it the same way as
        // a camera file.
        Log.d("Tag_name", "checkImage: uri = " + imageUrl.toString());
        try {
            File file = FileUtil.from(this, imageUrl);
            checkImage(file);
        } catch (IOException e) {
            if (mProgressDialog.isShowing()) mProgressDialog.hide();
            e.printStackTrace();
            Toast.makeText(this, "Failed to read picture data!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 校验图片
     *
     * @param actualImage 图片地址
     */
    private void checkImage(final File actualImage) {
        // Shows the progress dialog, then does the size check and compression on the disk executor
        // so the UI thread stays free; the upload is started back on the UI thread.
        mProgressDialog.show();
        AppExecutors.getInstance().diskIO().execute(() -> {
            try {
                // A failed camera write or copy can arrive here as null; the user is told and the
                // dialog is hidden.
                if (actualImage == null) {
                    Log.d("Tag_name", "Please choose an image!");
                    runOnUiThread(() -> {
                        if (mProgressDialog.isShowing()) mProgressDialog.hide();
                        Toast.makeText(getApplicationContext(), "Please choose an image!", Toast.LENGTH_SHORT).show();
                    });
                    return;
                }

                Log.d("Tag_name", "checkImage: url = " + actualImage.getAbsolutePath());
                File compressedImageFile = null;

                if (actualImage.length() > IMAGE_MAX_UPLOAD_FILE_SIZE) {
                    // lower the quality step by step until the file fits or quality 20 is reached
                    for (int quality = 100; quality >= 20; quality -= 10) {
                        Log.d("Tag_name", "checkImage: quality = " + quality);
                        compressedImageFile = new Compressor(this).setQuality(quality).compressToFile(actualImage);
                        Log.d("Tag_name", "Actual Image size : " + actualImage.length());
                        Log.d("Tag_name", "Compressed Image size : " + compressedImageFile.length());
                        if (compressedImageFile.length() > IMAGE_MAX_UPLOAD_FILE_SIZE) {
                            continue;
                        }
                        break;
                    }
                    Log.d("Tag_name", "checkImage: compressed image size = " + compressedImageFile.length());
                } else {
                    // Files already within the limit are uploaded as they are.
                    compressedImageFile = actualImage;
                }

                // Copied into an effectively final local so the lambda can capture it.
                File finalCompressedImageFile = compressedImageFile;
                runOnUiThread(() -> {
                    postImage(finalCompressedImageFile);
                });

            } catch (IOException e) {
                runOnUiThread(() -> {
                    if (mProgressDialog.isShowing()) mProgressDialog.hide();
                    e.printStackTrace();
                    Toast.makeText(this, "Failed to read picture data!", Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    /**
     * 向后台API传递图片
     */
    private void postImage(File imageFile) {
        Log.d("Tag_name", "postImage: imagePath = " + imageFile.getAbsolutePath());
        Log.d("Tag_name", "postImage: imageSize = " + imageFile.length());
        File newImageFile = FileUtil.rename(imageFile, generateImageName(imageFile));
        Log.d("Tag_name", "postImage: newImageFile = " + newImageFile.getName());
        mViewModel.uploadForumImage(auth, newImageFile);
    }

    /**
     * Example: a JPEG becomes 36 random characters followed by ".jpg".
     */
    private String generateImageName(File file) {
        String extension = FileUtil.getFileExtension(file);
        return String.format("%s.%s", FileUtil.randomName(FILE_NAME_LENGTH), extension);
    }

    /**
     * Ends the upload started in postImage: hides the dialog and puts the returned image URL into
     * the editor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadForumImageLoadedEvent(RestApiEvents.UploadForumImageLoadedEvent event) {
        Log.d("Tag_name", "onUploadForumImageLoadedEvent: ");
        if (mProgressDialog.isShowing()) mProgressDialog.hide();
        if (event.getForumImageVO() != null) {
            insertImage(event.getForumImageVO());
        }
    }

    /**
     * Only response code 0 leads to the success dialog; any other code just hides the progress
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInsertForumReplyLoadedEvent(RestApiEvents.InsertForumReplyLoadedEvent event) {
        Log.d("Tag_name", "onInsertForumReplyLoadedEvent: ");
        if (mProgressDialog.isShowing()) mProgressDialog.hide();
        if (event.getResponseVO() != null) {
            if (event.getResponseVO().getCode() == 0) {
                callSuccessDialog(event.getResponseVO().getMessage());
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so its Done button is the way out; it closes the dialog and
     * leaves the screen with onBackPressed.
     */
    private void callSuccessDialog(String msg) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_success);
        // A color of 0 is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);

        TextView tvMessage = dialog.findViewById(R.id.tv_msg);
        Button btnDone = dialog.findViewById(R.id.btn_done);
        tvMessage.setText(msg);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        dialog.show();
    }

    /**
     * Any failed request hides the progress dialog so the screen is usable again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestErrorEvent(RestApiEvents.RequestErrorEvent event) {
        Log.d("Tag_name", "onRequestErrorEvent: ");
        if (mProgressDialog.isShowing()) mProgressDialog.hide();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-showing dialog from outliving the activity's window.
        if (mProgressDialog != null) mProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Setting the flag before insertion makes the next onTextChange add a line break in front of
     * this picture.
     */
    private void insertImage(ForumImageVO image) {
        Log.d("Tag_name", "insertImage: imageUrl = " + image.getImageUrl());
        IsImageInserted = true;
        mEditor.insertImage(image.getImageUrl(), "");

        mEditor.loadCSS("file:///android_asset/img.css");

    }

    /**
     * Opens the color picker; its answer comes back to onActivityResult under the given request
     * code, which decides whether text or background color is set.
     */
    private void pickColor(int requestCode) {
        startActivityForResult(ColorPickerActivity.newIntent(getApplicationContext()), requestCode);
    }
}
