/*
 * Reason entry filled by Gson, with no logic. slug and title copy the keys of the same name and
 * stay null if those keys are absent. Unlike Drop or Callout, it carries no selection flag.
 */
package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A client cancellation reason, from the master data list reasons.client_cancel.
 */
public class ClientCancel {

    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("title")
    @Expose
    private String title;

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
