/*
 * Pages through a list of shifts in a ViewPager, building one rating card per shift with its date,
 * time range, title, role, reporting manager and pay, plus skip, thumbs-up and thumbs-down
 * controls. Every control's click goes to the context, which must implement View.OnClickListener
 * or the cast throws ClassCastException. Each thumbs view carries the shift and its page position
 * as keyed tags, so that handler can tell which card was rated. Because getItemPosition always
 * returns POSITION_NONE, notifyDataSetChanged drops and rebuilds every page, which keeps the cards
 * in step after the list changes.
 */
package integrity.ondemand.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.utility.Util;

import java.util.ArrayList;

public class RatingAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<ShiftData> _shiftDatas;

    public RatingAdapter(Context mContext, ArrayList<ShiftData> _shiftDatas) {
        this.mContext = mContext;
        this._shiftDatas = _shiftDatas;
    }


    @Override
    public int getCount() {
        return _shiftDatas.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the inflated layout itself, so a view
        // matches only its own page.
        return view == object;
    }


    @Override
    @NonNull
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final ShiftData shiftData = _shiftDatas.get(position);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.rating_list, container, false);
        TextView skip = layout.findViewById(R.id.txtSkip);
        ImageView imgThumbsup = layout.findViewById(R.id.imvThumbup);
        ImageView imgThumbsDown = layout.findViewById(R.id.imvThumbdown);

        TextView txtshiftdatetime = layout.findViewById(R.id.txtShiftDateTime);
        TextView txtshiftdatetime2 = layout.findViewById(R.id.txtShiftDateTime2);
        TextView txtprojectname =  layout.findViewById(R.id.txtProjectName);
        TextView txtRole =  layout.findViewById(R.id.txtRole);
        TextView txtPay =  layout.findViewById(R.id.txtPay);
        TextView txtreportti = layout.findViewById(R.id.txtReport);

        skip.setOnClickListener((View.OnClickListener) mContext);
        imgThumbsup.setOnClickListener((View.OnClickListener) mContext);
        imgThumbsDown.setOnClickListener((View.OnClickListener) mContext);


        // The date line uses a pattern of "MMM " followed by the shift's own "dd, yyyy" text. The
        // time line joins the two converted times, upper-cased, with " to ". An exception from
        // either line is printed and skips the rest of this block, but the rest of the card is
        // still filled.
        try {
            txtshiftdatetime.setText(Util.changeSimpleDateFormat(Util.stringIntoDateFormat(shiftData.shift_start_date), "MMM " + (Util.changeSimpleDateFormat(Util.stringIntoDateFormat(shiftData.shift_start_date), "dd, yyyy"))));
            txtshiftdatetime2.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_start_time).toUpperCase() + " to " + Util.convertFormat24HrsTo12Hrs(shiftData.shift_end_time).toUpperCase());

        } catch (Exception e) {
            e.printStackTrace();
        }

        txtprojectname.setText("" + shiftData.title);
        txtRole.setText("" + shiftData.task_role_name);
        txtreportti.setText("" + shiftData.task_report_manager_name);
        // Pay is the currency string, then pay_rate formatted with the double_round pattern in the
        // default locale, then the per-hour suffix.
        txtPay.setText(mContext.getString(R.string.dollarsing) + String.format("" + mContext.getString(R.string.double_round), Double.valueOf(shiftData.pay_rate)) + mContext.getString(R.string.per_hour));

        // Thumbs-up keeps the shift under the thumbs-down id and the position under the thumbs-up
        // id, and thumbs-down uses the opposite keys, so the click handler must read each view
        // with its own key pairing.
        imgThumbsup.setTag(R.id.imvThumbdown, shiftData);
        imgThumbsup.setTag(R.id.imvThumbup, position);

        imgThumbsDown.setTag(R.id.imvThumbup, shiftData);
        imgThumbsDown.setTag(R.id.imvThumbdown, position);

        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // The object is the layout added in instantiateItem, so removing it takes that page's view
        // out of the pager.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
