package sg.com.zalvelor.zalvelor.QRScan;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The camera screen that reads a clinic's QR code (the library's scanner, in any orientation);
 * it returns the code's text to the screen that asked, as IntentIntegrator reads it.
 */
public class QrScanActivity extends CaptureActivity {
}
