/*
 * Holds telephony details of the device as plain strings; each field has a setter, but only the
 * SIM country ISO code can be read back.
 */
package integrity.ondemand.utility.Config;

/**
 * Telephony facts of the device, filled by Config.getDeviceInfo (the SIM fields only when a SIM
 * serial number is readable).
 */
public class DeviceInfo {

    private String emeiMeidEsn;
    private String simOperator;
    private String simCountryIso;
    private String simSerialNumber;
    private String simOperatorName;
    private String simNetworkOperator;

    public void setEmeiMeidEsn(String emeiMeidEsn) {
        this.emeiMeidEsn = emeiMeidEsn;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    /**
     * Returns null while setSimCountryIso has not been called, as happens when no SIM serial
     * number was readable.
     */
    public String getSimCountryIso() {
        return simCountryIso;
    }

    public void setSimCountryIso(String simCountryIso) {
        this.simCountryIso = simCountryIso;
    }

    public void setSimSerialNumber(String simSerialNumber) {
        this.simSerialNumber = simSerialNumber;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    public void setSimNetworkOperator(String simNetworkOperator) {
        this.simNetworkOperator = simNetworkOperator;
    }
}
