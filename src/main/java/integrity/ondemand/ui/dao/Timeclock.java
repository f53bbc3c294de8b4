package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One punch pair of shift_detail[].timeclock. Times are kept as the text the server sends; a pair
 * holds either in/out or, for a lunch break, lunch_in/lunch_out, and the other keys stay null.
 */
public class Timeclock {

    @SerializedName("in")
    @Expose
    private String in;
    @SerializedName("out")
    @Expose
    private String out;
    @SerializedName("lunch_in")
    @Expose
    private String lunchIn;
    @SerializedName("lunch_out")
    @Expose
    private String lunchOut;

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getOut() {
        return out;
    }

    public void setOut(String out) {
        this.out = out;
    }

    public String getLunchIn() {
        return lunchIn;
    }

    public void setLunchIn(String lunchIn) {
        this.lunchIn = lunchIn;
    }

    public String getLunchOut() {
        return lunchOut;
    }

    public void setLunchOut(String lunchOut) {
        this.lunchOut = lunchOut;
    }
}
