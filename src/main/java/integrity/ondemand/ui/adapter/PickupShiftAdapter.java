/*
 * Binds a list of pickup shift records to RecyclerView rows, copying names, title, location, role
 * and task id from each record and building a timing line from two timestamp strings. The list and
 * the click listener are kept as passed in, so the caller owns the list and must call the
 * adapter's notify methods after changing it. One caller-supplied listener serves every row's
 * pickup view. Each pickup view carries its row's record as its tag, so the listener reads the tag
 * to learn which shift was tapped.
 */
package integrity.ondemand.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.PickupShiftData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PickupShiftAdapter extends RecyclerView.Adapter<PickupShiftAdapter.ViewHolder> {

    private ArrayList<PickupShiftData> projectDetailData;
    private Context context;
    private View.OnClickListener _onClickListener;

    public PickupShiftAdapter(Context mContext, ArrayList<PickupShiftData> detailData, View.OnClickListener onClickListener) {
        this.context = mContext;
        this.projectDetailData = detailData;
        _onClickListener=onClickListener;

    }

    @Override
    public PickupShiftAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.pickupshift_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PickupShiftData data = projectDetailData.get(position);

        holder.txtdoername.setText(data.doer_name);
        holder.txtclientname.setText(data.reporting_manager_name);
        holder.txttile.setText(data.title);
        holder.txtaddress.setText(data.location_name);
        holder.txtrole.setText(data.role_name);
        holder.txtassid.setText(data.task_uid);

        // New formatters are made on each bind. sdf reads "yyyy-MM-dd HH:mm:ss" strings, formatter
        // writes day/month/year with 12-hour time, and formatterTime writes only the 12-hour time;
        // the AM/PM text comes from the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy h:mm a");
        SimpleDateFormat formatterTime = new SimpleDateFormat("h:mm a");

        // Example: a start at 14:05:00 and an end at 18:30:00 give the start's day/month/year
        // followed by "2:05 PM To 6:30 PM". If either string fails to parse, the exception is
        // printed and the timing text is left as it was.
        try {
            // Start shown with date and time, end with time only
            Date inputDate = sdf.parse(data.timesheet_start_time);
            Date outputDate = sdf.parse(data.timesheet_end_time);

            String fOM = formatter.format(inputDate);

            String time = formatterTime.format(outputDate);

            holder.txttiming.setText(fOM + " To " + time);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Setting the tag on every bind keeps the record in step with the position this holder now
        // shows.
        holder.txtpickupshift.setOnClickListener(_onClickListener);
        holder.txtpickupshift.setTag(data);
    }

    @Override
    public int getItemCount() {
        return projectDetailData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each view is looked up once per holder, so binding only has to set text.
         */
        public TextView txtdoername, txtclientname, txtaddress,txtpickupshift,txttiming,txtrole,txttile,txtassid;

        public ViewHolder(View v) {
            super(v);
            txtdoername = v.findViewById(R.id.txtdoername);
            txtclientname = v.findViewById(R.id.txtclientname);
            txtaddress = v.findViewById(R.id.txtaddress);
            txtpickupshift = v.findViewById(R.id.txtpickup);
            txttiming=v.findViewById(R.id.txttiming);
            txtrole=v.findViewById(R.id.txtrolename);
            txttile=v.findViewById(R.id.txttile);
            txtassid=v.findViewById(R.id.txtassid);

        }
    }

}
