/*
 * Shows a list of assignment items, one expandable row each, with a request button and optional
 * chat launch, and filters that list by title. getView binds each ItemDetails to the row views and
 * reads start and end times as epoch seconds. A tap on the request button stores the row's id in
 * the shared taskid field and starts RequestAssignmentAsync. That task posts the request, then
 * marks the row and the local database entry as requested. Two search paths exist: ValueFilter
 * matches titles case-sensitively against mStringFilterList, and filter() matches
 * case-insensitively against the arraylist snapshot.
 */
package integrity.ondemand.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.di.ItemDetails;
import integrity.ondemand.ui.model.SignInModel;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentHomeAdapter extends BaseAdapter implements Filterable {

    /**
     * Id of the row whose request is in flight; set by the apply click and read later by both the
     * background post and onPostExecute.
     */
    String taskid;
    /**
     * Receives the "msg" field of the last request response.
     */
    String message;
    View view;
    private final Context context;
    /**
     * Rows currently shown; the ValueFilter replaces this reference, while filter() clears and
     * refills it in place.
     */
    private List<ItemDetails> items = null;
    /**
     * Starts as the very list object passed to the constructor, the same one as items, and is the
     * source ValueFilter searches.
     */
    private List<ItemDetails> mStringFilterList;
    /**
     * A separate copy of the initial items, made once, which filter() rebuilds from.
     */
    private ArrayList<ItemDetails> arraylist;
    private ValueFilter valueFilter;

    /**
     * Holds one row's child views so the anonymous listeners in getView can capture and change
     * them.
     */
    static class ViewHolder {
        Button apply;
        ImageView chatButton;
        ImageView down;
        LinearLayout layout;
        LinearLayout prenet;
        ImageView right;
        TextView special;
        TextView task_uid;
        TextView taskid;
        TextView txtCompany;
        TextView txtDate;
        TextView txtManagbberName;
        TextView txtManagerName;
        TextView txtProjectName;
        TextView txtRate;
        TextView txtTimeIn;
        TextView txtTimeOut;
        ImageView up;

        ViewHolder() {
        }
    }

    /**
     * items and mStringFilterList both refer to the caller's list, so clearing items in filter()
     * also empties that shared list, while arraylist keeps its own copy of the references.
     */
    public AssignmentHomeAdapter(Context context, List<ItemDetails> items) {
        this.context = context;
        this.items = items;
        this.mStringFilterList = items;

        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(items);

    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new holder is made on every call, and its views are looked up again from the row view
        // each time.
        final ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.asthelaut, null, false);
        }

        final ItemDetails itemDetails = this.items.get(i);

        holder.taskid = (TextView) view.findViewById(R.id.taskid);
        holder.task_uid = (TextView) view.findViewById(R.id.task_uid);
        holder.txtProjectName = (TextView) view.findViewById(R.id.txtProjectName);
        holder.txtManagerName = (TextView) view.findViewById(R.id.txtManagerName);
        holder.chatButton = (ImageView) view.findViewById(R.id.chatButton);
        holder.txtCompany = (TextView) view.findViewById(R.id.txtCompany);
        holder.layout = (LinearLayout) view.findViewById(R.id.layout);
        holder.prenet = (LinearLayout) view.findViewById(R.id.prenet);
        holder.txtRate = (TextView) view.findViewById(R.id.txtRate);
        holder.apply = (Button) view.findViewById(R.id.apply);
        holder.right = (ImageView) view.findViewById(R.id.right);
        holder.txtDate = (TextView) view.findViewById(R.id.txtDate);
        holder.down = (ImageView) view.findViewById(R.id.down);
        holder.up = (ImageView) view.findViewById(R.id.up);
        holder.txtTimeIn = (TextView) view.findViewById(R.id.txtTimeIn);
        holder.txtTimeOut = (TextView) view.findViewById(R.id.txtTimeOut);
        holder.special = (TextView) view.findViewById(R.id.special);
        holder.txtManagbberName = (TextView) view.findViewById(R.id.txtManagbberName);
        Date time = Calendar.getInstance().getTime();
        Config.init(this.context);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM dd, yyyy");
        String userTimeZone = Config.getUserTimeZone();
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(userTimeZone));
        simpleDateFormat.format(time);
        holder.txtDate.setText(itemDetails.getCreated_at());
        // Reset to visible first so that a recycled row hidden for an empty date is shown again
        // when the new item has one.
        holder.prenet.setVisibility(View.VISIBLE);
        // A value of "1" means already requested: the check mark shows and the button is disabled
        // with the "Requested" label.
        if (itemDetails.getIs_appied().equals("1")) {
            holder.right.setVisibility(View.VISIBLE);
            holder.apply.setText(this.context.getString(R.string.Requested));
            holder.apply.setEnabled(false);
        } else {
            holder.right.setVisibility(View.GONE);
            holder.apply.setText(this.context.getString(R.string.Request));
            holder.apply.setEnabled(true);
        }

        // Rows with an empty creation date hide the prenet section.
        if (holder.txtDate.getText().equals("")) {
            holder.prenet.setVisibility(View.GONE);

        }
        // Start and end times arrive as Unix timestamps in seconds
        long timeInSeconds = Long.parseLong(itemDetails.getCunique());
        // Seconds are converted to milliseconds; for example a value of 3600 gives 3,600,000 ms,
        // which the UTC formatter shows as "01:00 AM". A non-numeric value makes Long.parseLong
        // throw out of getView.
        Date timeInDate = new Date(1000 * timeInSeconds);
        DateFormat timeInFormat = new SimpleDateFormat("hh:mm a");
        // Both times are formatted in UTC, not in the user time zone read above.
        timeInFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

        long timeOutSeconds = Long.parseLong(itemDetails.getDay());
        Date timeOutDate = new Date(1000 * timeOutSeconds);
        DateFormat timeOutFormat = new SimpleDateFormat("hh:mm a");
        timeOutFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

        holder.txtTimeIn.setText(timeInFormat.format(timeInDate));
        holder.txtTimeOut.setText(timeOutFormat.format(timeOutDate));
        holder.special.setText(itemDetails.getGoogle());
        // The taskid view shows the item's city field, and this text is what a request tap sends
        // as the task id.
        holder.taskid.setText(itemDetails.getCity());
        holder.task_uid.setText(itemDetails.getTaskUid());
        holder.txtProjectName.setText(itemDetails.getTitle());
        holder.txtManagerName.setText(itemDetails.getBranch_manager_name());
        holder.txtCompany.setText(itemDetails.getAddress());
        holder.txtRate.setText(this.context.getString(R.string.dollarsing) + itemDetails.getPrice());
        holder.txtManagbberName.setText(itemDetails.getTime());
        holder.chatButton.setVisibility(View.GONE);

        // The handler looks for the package by name with appInstalledOrNot, then launches it with
        // the branch manager id and the "Associate" app type; when the package is not found it
        // shows a toast.
        holder.chatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String packageName = "flexforce.chat";
                if (appInstalledOrNot(packageName)) {
                    Intent launchIntent = Env.currentActivity.getPackageManager().getLaunchIntentForPackage(packageName);
                    launchIntent.putExtra("client_user_id", itemDetails.getBranch_manager_id());
                    launchIntent.putExtra("app_type", "Associate");
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    context.startActivity(launchIntent);
                } else {

                    Toast.makeText(context, "Chat App Doesn't Installed in Your Phone", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The handler is attached only when the button text equals "Request".
        if (holder.apply.getText().equals("Request")) {
            holder.apply.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The id goes into the adapter-wide field, so the async task reads whatever
                    // value that field holds when it runs.
                    AssignmentHomeAdapter.this.taskid = (String) holder.taskid.getText();
                    Util.showProDialog(AssignmentHomeAdapter.this.context);
                    AssignmentHomeAdapter.this.requestAssignment(holder.right, holder.apply);
                    // Disabled at once so a second tap cannot start another request; an error
                    // response does not enable it again.
                    holder.apply.setEnabled(false);
                }
            });
        }

        // Tapping the row toggles the details section
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The down and up arrows act as the expand state: down visible means expanded. If
                // neither arrow is visible, the tap does nothing.
                if (holder.down.getVisibility() == View.VISIBLE) {
                    holder.layout.setVisibility(View.GONE);
                    holder.down.setVisibility(View.GONE);
                    holder.up.setVisibility(View.VISIBLE);
                } else if (holder.up.getVisibility() == View.VISIBLE) {
                    holder.layout.setVisibility(View.VISIBLE);
                    holder.down.setVisibility(View.VISIBLE);
                    holder.up.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    /**
     * Posts one assignment request off the UI thread and updates the row's check mark and button
     * when it finishes.
     */
    private class RequestAssignmentAsync extends AsyncTask<NetworkResponse, Void, NetworkResponse> {
        Button apply;
        ImageView right;

        public RequestAssignmentAsync(ImageView imageView, Button button) {
            this.right = imageView;
            this.apply = button;
        }

        public NetworkResponse doInBackground(NetworkResponse... networkResponses) {
            NetworkResponse response = null;
            try {
                // Any exception in building, posting or reading "msg" is only printed; a response
                // already received is still returned, and only a failure before that leaves it
                // null.
                Cmd getrequesttask = CmdFactory.getrequesttaskid(AssignmentHomeAdapter.this.taskid);
                response = NetworkMgr.httpPost(Constants.API_URL, "data", getrequesttask.toJSONString());
                JSONObject jSONObject = response.getJsonObject();
                AssignmentHomeAdapter.this.message = jSONObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        public void onPostExecute(NetworkResponse result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before the null checks, so it closes on every path,
            // including a failed request.
            Util.dismissProDialog();
            if (result == null) {
                return;
            }
            JSONObject jsonObject = result.getJsonObject();
            if (jsonObject == null) {
                return;
            }
            try {
                // A missing "status" key throws JSONException, which is caught and printed. An
                // error status re-logs in only for the other-device message and is otherwise
                // ignored.
                if (jsonObject.get("status").equals("error")) {
                    if (jsonObject.getString("msg").equals("Logged-In in another device.")) {
                        new SignInModel().reLoginAPI(Env.currentActivity);
                    }
                } else {
                    // On any status other than "error", the check mark shows, the database row is
                    // marked applied and the label changes to "Requested".
                    this.right.setVisibility(View.VISIBLE);
                    DbManager.getInstance().updateRowIsAppled(AssignmentHomeAdapter.this.taskid);
                    this.apply.setText(AssignmentHomeAdapter.this.context.getString(R.string.Requested));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestAssignment(ImageView imageView, Button button) {
        // The empty parameter array is passed only to satisfy execute; doInBackground ignores its
        // arguments.
        new RequestAssignmentAsync(imageView, button).execute(new NetworkResponse[0]);
    }

    public Filter getFilter() {
        // One ValueFilter is created lazily and reused for every later call.
        if (this.valueFilter == null) {
            this.valueFilter = new ValueFilter();
        }
        return this.valueFilter;
    }

    private class ValueFilter extends Filter {
        private ValueFilter() {
        }

        public FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            // A null or empty query returns the whole source list.
            if (charSequence == null || charSequence.length() <= 0) {
                filterResults.count = AssignmentHomeAdapter.this.mStringFilterList.size();
                filterResults.values = AssignmentHomeAdapter.this.mStringFilterList;
            } else {
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < AssignmentHomeAdapter.this.mStringFilterList.size(); i++) {
                    // Matching is case-sensitive: "Night" matches "Night Shift" but "night" does
                    // not.
                    if (AssignmentHomeAdapter.this.mStringFilterList.get(i).getTitle().contains(charSequence)) {
                        arrayList.add(AssignmentHomeAdapter.this.mStringFilterList.get(i));
                    }
                }
                filterResults.count = arrayList.size();
                filterResults.values = arrayList;
            }
            return filterResults;
        }

        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The result replaces the shown rows, and each later call still searches the full
            // mStringFilterList.
            AssignmentHomeAdapter.this.items = (List<ItemDetails>) filterResults.values;
            AssignmentHomeAdapter.this.notifyDataSetChanged();
        }
    }

    public void filter(String charText) {
        // Lowercasing both sides with the default locale makes this match case-insensitive, so
        // "shift" matches "Night Shift". An empty query restores every item from arraylist.
        charText = charText.toLowerCase(Locale.getDefault());

        // This clears in place; while items is still the constructor's list, the caller's list and
        // mStringFilterList are emptied too.
        items.clear();
        if (charText.length() == 0) {
            items.addAll(arraylist);
        } else {
            for (ItemDetails itemDetails : arraylist) {
                if (itemDetails.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(itemDetails);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true when the package manager finds the package and false on NameNotFoundException,
     * whose stack trace is printed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed;
    }
}
