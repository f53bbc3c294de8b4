/*
 * Lists notification entries as rows of a title and a check icon, and every row's title view
 * shares one click listener given by the caller. The title view carries its NotificationData as
 * its tag, so the listener can tell which entry was tapped. The list is kept as passed in and its
 * size is logged when the adapter is built, so a null list throws there.
 */
package integrity.ondemand.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.NotificationData;

import java.util.ArrayList;

public class SubAdapter extends RecyclerView.Adapter<SubAdapter.NotificationViewHoler> {

    Context context;
    private ArrayList<NotificationData> _arrayList;
    private View.OnClickListener onClickListener;

    public SubAdapter(Context context, ArrayList<NotificationData> _notificationData, View.OnClickListener onClickListener) {
        this.context = context;
        this._arrayList = _notificationData;
        this.onClickListener = onClickListener;
        Log.d("ChechDATaSub", "" + _arrayList.size());
    }

    @Override
    public NotificationViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.subadapter, parent, false);
        return new NotificationViewHoler(v);
    }

    public class NotificationViewHoler extends RecyclerView.ViewHolder {
        private LinearLayout subnotifi;
        private TextView subNotificationTitle;
        private ImageView subimvCheck;

        public NotificationViewHoler(View itemView) {
            super(itemView);
            subnotifi = (LinearLayout) itemView.findViewById(R.id.subnotifi);
            subNotificationTitle = itemView.findViewById(R.id.subNotificationTitle);
            subimvCheck = itemView.findViewById(R.id.subimvCheck);
        }
    }

    @Override
    public void onBindViewHolder(final NotificationViewHoler holder, int position) {
        // Of the two setText calls the later one wins, so the row shows the title.
        final NotificationData notificationData = _arrayList.get(position);
        holder.subNotificationTitle.setText(notificationData.subtitle);
        holder.subNotificationTitle.setTag(notificationData);
        holder.subNotificationTitle.setOnClickListener(onClickListener);
        holder.subNotificationTitle.setText(notificationData.title);
        Log.d("ChechDATaSub", "" + notificationData.subtitle);
        // A substatus of 0 shows the unchecked icon and 1 the checked one. Any other value sets no
        // image, so a reused holder keeps the icon from its previous row.
        if (notificationData.substatus == 0) {
            holder.subimvCheck.setImageResource(R.mipmap.ucheck_ic);
        } else if (notificationData.substatus == 1) {
            holder.subimvCheck.setImageResource(R.mipmap.check_ic);
        }

    }

    @Override
    public int getItemCount() {
        return _arrayList.size();
    }
}
