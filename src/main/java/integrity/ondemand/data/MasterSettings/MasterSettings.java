package integrity.ondemand.data.MasterSettings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The master_settings object: whether notifications go out by e-mail, SMS and push (pn), each
 * 1 for on and 0 for off.
 */
public class MasterSettings {

    @SerializedName("email")
    @Expose
    private int email;
    @SerializedName("sms")
    @Expose
    private int sms;
    @SerializedName("pn")
    @Expose
    private int pn;

    public int getEmail() {
        return email;
    }

    public void setEmail(int email) {
        this.email = email;
    }

    public int getSms() {
        return sms;
    }

    public void setSms(int sms) {
        this.sms = sms;
    }

    public int getPn() {
        return pn;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }
}
