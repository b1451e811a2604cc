/*
 * Callback that receives either a scan result with its position or a no-result exception.
 */
package sg.com.zalvelor.zalvelor.VitalSign.Entities;

public interface ScanResultReceiver {
    public void scanResultData(String resultval,String pos);
    public void scanResultData(NoScanResultException e);
}
