/*
 * Shows a pending payment screen for one of two payment methods and lets the user finish it. The
 * launcher puts the payload, deep link, type code and amount in the intent, and onCreate reads
 * them before the layout is filled in. For PayAnyone the button opens the deep link and arms a
 * flag, so returning to the screen sends the user home. For PayNow the payload is decoded from
 * Base64 into a QR bitmap, and the button saves that bitmap to the device gallery, asking for
 * storage access where needed.
 */
package sg.com.zalvelor.zalvelor.Payments.View

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.util.Base64
import android.view.View
import androidx.databinding.DataBindingUtil
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity
import sg.com.zalvelor.zalvelor.Home.HomeActivity
import sg.com.zalvelor.zalvelor.R
import sg.com.zalvelor.zalvelor.Utils.Util
import sg.com.zalvelor.zalvelor.databinding.ActivityPendingPaymentBinding

class PendingPaymentActivity : BaseActivity() {

    private lateinit var mBinding: ActivityPendingPaymentBinding
    /**
     * Set only after the deep link is launched; onResume then leaves this screen once the user
     * comes back from the external app.
     */
    private var shouldDismissActivity = false

    //Intent

    private var strQRPayload = ""
    private var strQRPayloadDeeplink = ""
    private var strTotalAmount = ""
    /**
     * Defaults to PayAnyone until initExtra replaces it from the intent.
     */
    private var enumPaymentType = PaymentType.PayAnyone

    /**
     * rawValue is the integer carried in the intent, because the enum itself is not put in the
     * extras.
     */
    enum class PaymentType(val rawValue: Int) {
        PayAnyone(1),
        PayNow(2)
    }

    companion object {
        const val EXTRA_QR_PAYLOAD = "EXTRA_QR_PAYLOAD"
        const val EXTRA_QR_PAYLOAD_DEEPLINK = "EXTRA_QR_PAYLOAD_DEEPLINK"
        const val EXTRA_PAYMENT_TYPE = "EXTRA_PAYMENT_TYPE"
        const val EXTRA_TOTAL_AMOUNT = "EXTRA_TOTAL_AMOUNT"
        const val REQUEST_WRITE_EXTERNAL_STORAGE = 22

        /**
         * The deep link comes before the payload in the parameter list, so swapping the two
         * strings at a call site still compiles but shows the wrong data.
         */
        fun startActivity(
                activity: Activity,
                strQRPayloadDeeplink: String,
                strQRPayload: String,
                paymentType: PendingPaymentActivity.PaymentType,
                strTotalAmount: String) {

            val intent = Intent(activity, PendingPaymentActivity::class.java)
            intent.putExtra(EXTRA_QR_PAYLOAD, strQRPayload)
            intent.putExtra(EXTRA_QR_PAYLOAD_DEEPLINK, strQRPayloadDeeplink)
            intent.putExtra(EXTRA_PAYMENT_TYPE, paymentType.rawValue)
            intent.putExtra(EXTRA_TOTAL_AMOUNT, strTotalAmount)
            activity.startActivity(intent)
        }
    }

    //Save as image
    private var bitmapQRCode: Bitmap? = null


    /**
     * Order matters: initScreen reads the fields set by initExtra, and initListener needs the
     * lateinit mBinding that initScreen assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initExtra()
        initScreen()
        initListener()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // This runs on the return from the app opened by performQRDeepLink, and routes through
        // onBackPressed so the user ends up on HomeActivity.
        if (shouldDismissActivity) {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // Every back path, including the toolbar button and the save-success dialog, finishes this
        // screen and then opens HomeActivity.
        super.onBackPressed();startActivity(Intent(this, HomeActivity::class.java))
    }


    private fun initScreen() {
        //Main
        mBinding =
                DataBindingUtil.setContentView(this, R.layout.activity_pending_payment)
        mBinding.mainToolbarTitle.text = getString(R.string.make_payment)

        //Payment Method
        mBinding.lblPaymentMethodTitle.text =
                getString(R.string.payment_method) + " :"
        mBinding.lblTotalAmountTitle.text = getString(R.string.total_amount)

        // The type decides the icon, the text and the button's action; only PayNow shows and fills
        // the QR image.
        when (enumPaymentType) {
            PaymentType.PayAnyone -> {
                mBinding.ivPaymentIcon.setImageResource(R.drawable.ocbc_payanyone)
                mBinding.lblPaymentInstruction.text = getString(R.string.payanyone_instruction)
                mBinding.lblPaymentMethod.text = "OCBC PayAnyone"
                mBinding.btnButton.text = getString(R.string.pay_via_payanyone)
                mBinding.btnButton.visibility = View.VISIBLE
                mBinding.ivQRCode.visibility = View.GONE
            }
            PaymentType.PayNow -> {
                mBinding.ivPaymentIcon.setImageResource(R.drawable.pay_now)
                mBinding.lblPaymentInstruction.text = getString(R.string.paynow_instruction)
                mBinding.lblPaymentMethod.text = "PayNow"
                mBinding.btnButton.text = getString(R.string.download_qr_code)
                mBinding.btnButton.visibility = View.VISIBLE

                mBinding.ivQRCode.visibility = View.VISIBLE
                // If the payload is not valid Base64 or not an image, the bitmap stays null and
                // the image view stays empty. The download button then reports a failed save.
                bitmapQRCode = convertBase64ToBitmap( strQRPayload)
                bitmapQRCode?.let { mBinding.ivQRCode.setImageBitmap(it) }
            }
            else -> { //no payment data

                mBinding.lblPaymentInstruction.text = "-"
                mBinding.lblPaymentMethod.text = "-"
                mBinding.btnButton.visibility = View.GONE
            }
        }
        // The amount is shown as given with a dollar prefix, for example "12.50" becomes "$
        // 12.50".
        mBinding.lblTotalAmount.text = "$ $strTotalAmount"
    }

    private fun initExtra() {
        strQRPayload = intent.getStringExtra(EXTRA_QR_PAYLOAD) ?: ""
        strQRPayloadDeeplink = intent.getStringExtra(EXTRA_QR_PAYLOAD_DEEPLINK) ?: ""

        // A missing extra falls back to code 1, so the screen treats it as PayAnyone.
        val intPayment = intent.getIntExtra(EXTRA_PAYMENT_TYPE, PaymentType.PayAnyone.rawValue)

        // Any code other than 2 maps to PayAnyone: 2 gives PayNow, while 1, 5 or a missing extra
        // give PayAnyone.
        enumPaymentType = if (intPayment == PaymentType.PayAnyone.rawValue) PaymentType.PayAnyone
        else if (intPayment == PaymentType.PayNow.rawValue) PaymentType.PayNow
        else PaymentType.PayAnyone

        strTotalAmount = intent.getStringExtra(EXTRA_TOTAL_AMOUNT) ?: ""
    }

    private fun initListener() {
        // The action is chosen from the same enumPaymentType that set the button label in
        // initScreen.
        mBinding.btnButton.setOnClickListener {
            when (enumPaymentType) {
                PaymentType.PayAnyone -> {
                    performQRDeepLink()
                }
                PaymentType.PayNow -> {
                    performDownloadQRCode()
                }
                else -> {
                }
            }
        }
        mBinding.toolbarImgbackbutton.setOnClickListener {
            onBackPressed()
        }
    }

    private fun performQRDeepLink() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(strQRPayloadDeeplink)))
        // The flag is set after the launch, so the next onResume on this activity closes it.
        shouldDismissActivity = true
    }

    private fun performDownloadQRCode() {
        // A null bitmap means the payload could not be decoded, and this shows the same failure
        // message as a failed save.
        bitmapQRCode.let {
            if (it != null) {
                // The result decides whether to save now or to send the user to settings to grant
                // storage access. From Android 10 the gallery takes pictures without it (and from
                // 13 it can't be granted).
                val hasStoragePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                        checkSelfPermission(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                REQUEST_WRITE_EXTERNAL_STORAGE
                        )
                if (hasStoragePermission) {
                    // insertImage returns the new item's URI as a string, or null when the gallery
                    // insert fails, which selects between the two dialogs below.
                    val savedUrl = MediaStore.Images.Media.insertImage(contentResolver, it, "", "")
                    if (savedUrl == null) {
                        Util.showAlertDialog(this,
                                "",
                                resources.getString(R.string.qr_save_failed))
                    } else {

                    // Pressing OK leaves through onBackPressed, so the user is taken home after a
                    // successful save.
                    Util.showAlertReturnDialog(this,
                            "",
                            getString(R.string.qr_save_success),
                            { s ->
                                if (s.equals(resources.getString(R.string.ok), ignoreCase = true)) {
                                    onBackPressed()
                                }
                            }, resources.getString(R.string.ok))
                    }

                } else {
                    // The only button offered is the settings one, so storage access can only be
                    // granted from the system settings page.
                    Util.showAlertReturnDialog(this,
                            "",
                            getString(R.string.allow_storage),
                            { s ->
                                if (s.equals(
                                                resources.getString(R.string.gotosetting),
                                                ignoreCase = true
                                        )
                                ) {
                                    val intent = Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    )
                                    // The package URI makes the details screen open for this app
                                    // in particular, where the user can enable storage.
                                    val uri = Uri.fromParts("package", packageName, null)
                                    intent.data = uri
                                    startActivity(intent)
                                }
                            },
                            resources.getString(R.string.gotosetting))
                }
            } else {
                Util.showAlertDialog(this,
                        "",
                        resources.getString(R.string.qr_save_failed))
            }
        }

    }

    // ---------------- General Util functions -----------------------------

    private fun convertBase64ToBitmap(b64: String): Bitmap? {
        return try {
            // Base64.decode throws IllegalArgumentException on malformed input, which is caught
            // below. decodeByteArray returns null when the bytes are not a supported image, so
            // both failures end as a null bitmap.
            val imageAsBytes = Base64.decode(b64.toByteArray(), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
        } catch (e: Exception) {
            null
        }
    }
}
