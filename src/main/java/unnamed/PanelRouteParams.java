/*
 * What the panel service is handed to take a scan back to the device panel that asked for it: the
 * scanned text and where the scan was started from.
 */
package unnamed;

public class PanelRouteParams {
    private String scanResult;
    private String sourceFrom;

    public String getScanResult() {
        return scanResult;
    }

    public void setScanResult(String scanResult) {
        this.scanResult = scanResult;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }
}
