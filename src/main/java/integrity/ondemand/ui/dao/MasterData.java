package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The data of MasterDataDao: the reason lists offered on drop, call-out, withdraw, resign and
 * reject screens, and the roles used by the assignment filter. Absent keys stay null.
 */
public class MasterData {

    @SerializedName("reasons")
    @Expose
    private Reasons reasons;
    @SerializedName("roles")
    @Expose
    private List<Role> roles = null;

    public Reasons getReasons() {
        return reasons;
    }

    public void setReasons(Reasons reasons) {
        this.reasons = reasons;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }
}
