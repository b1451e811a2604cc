package sg.com.zalvelor.zalvelor.VitalSign.Entities;

/**
 * A meter scan that gave no reading, handed to a ScanResultReceiver.
 */
public class NoScanResultException extends Exception {
    public NoScanResultException() {
    }

    public NoScanResultException(String message) {
        super(message);
    }
}
