/*
 * Shows role categories as a single-choice checkbox list with no confirm step. The choice lives
 * only in each Role's checked flag within the list passed in. Binding copies the flag to the
 * checkbox, and a click rewrites the flags and calls notifyDataSetChanged so every row redraws
 * from the list. lastChecked and lastCheckedPos let a new pick clear the previous one.
 */
package integrity.ondemand.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.Role;

import java.util.List;

public class RoleShiftAdapter extends RecyclerView.Adapter<RoleShiftAdapter.MyViewHolder> {

    List<Role> calloutList;
    Context context;
    /**
     * These are per instance, so each RoleShiftAdapter keeps its own selection. It is separate from
     * the other adapters' fields.
     */
    private int lastCheckedPos = 0;
    private CheckBox lastChecked;

    public RoleShiftAdapter(Context context, List<Role> calloutList) {
        this.context = context;
        this.calloutList = calloutList;
    }


    @Override
    public RoleShiftAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.roleitems, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        holder.demotext.setText(calloutList.get(position).getCategoryName());
        holder.demotext.setChecked(calloutList.get(position).isIschecked());
        holder.demotext.setTag(new Integer(position));

        // A flag already set on the first row is adopted as the current choice, so it is cleared
        // when another row is picked; a preset flag on any other row is not.
        if (position == 0 && calloutList.get(0).isIschecked() && holder.demotext.isChecked()) {
            lastChecked = holder.demotext;
            lastCheckedPos = 0;
        }


        // The click sees the already toggled state. Example: with row 0 chosen, tapping row 2
        // clears row 0, sets lastCheckedPos to 2 and flags row 2. Tapping row 2 again clears its
        // flag and lastChecked.
        holder.demotext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                int clickedPos = (Integer) cb.getTag();

                if (cb.isChecked()) {
                    if (lastChecked != null) {
                        lastChecked.setChecked(false);
                        calloutList.get(lastCheckedPos).setIschecked(false);
                        notifyDataSetChanged();
                    }

                    lastChecked = cb;
                    lastCheckedPos = clickedPos;
                } else
                    lastChecked = null;

                calloutList.get(clickedPos).setIschecked(cb.isChecked());
                notifyDataSetChanged();
            }
        });
        // Holders are not recycled, so lastChecked keeps pointing at the row whose position was
        // stored with it.
        holder.setIsRecyclable(false);

    }

    @Override
    public int getItemCount() {
        return calloutList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox demotext;

        public MyViewHolder(View view) {
            super(view);
            demotext = (CheckBox) view.findViewById(R.id.checkbox);

        }
    }


}
