/*
 * Binds a list of NotificationData items to collapsible RecyclerView rows. Each row shows a title,
 * a check mark for its status, a counter badge and up to four fixed sub-row slots filled from the
 * item's sub_notificationslist. onBindViewHolder first builds the collapsed state and hides the
 * slots that match the list size. The up and down arrows then show and hide those same slots
 * through listeners that capture the bound item. Every title and sub-title carries its link as its
 * view tag and uses the one listener passed to the constructor, so that listener can tell the
 * links apart by tag.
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
import java.util.List;

/*
//Login Notification adapter*/

public class LoginNotificationAdapter extends RecyclerView.Adapter<LoginNotificationAdapter.NotificationViewHoler> {
    /**
     * Used only to load badge drawables during binding and inside the arrow listeners.
     */
    Context context;
    /**
     * Held by reference, not copied; getItemCount reads its size directly, so the caller must
     * notify the adapter after changing this list.
     */
    private ArrayList<NotificationData> _arrayList;
    /**
     * One listener shared by every title and sub-title; it receives the clicked view, whose tag
     * holds the link.
     */
    private View.OnClickListener onClickListener;

    public LoginNotificationAdapter(Context context, ArrayList<NotificationData> arrayList, View.OnClickListener onClickListener) {
        this._arrayList = arrayList;
        this.onClickListener = onClickListener;
        this.context = context;

    }

    @Override
    public NotificationViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // and leaves attaching it to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_notification, parent, false);
        return new NotificationViewHoler(v);

    }

    @Override
    public void onBindViewHolder(final NotificationViewHoler holder, final int position) {
        final NotificationData data = _arrayList.get(position);

        String url = data.url;
        // The link rides on the view's tag so the shared listener can read it from whichever title
        // was clicked.
        holder.txtNotificationTitle.setTag(url);

        holder.txtNotificationTitle.setOnClickListener(onClickListener);


        holder.txtNotificationTitle.setText(data.title);
        // Keeping this holder out of the recycle pool means the arrow listeners, which capture
        // this item's data, and the visibility they toggle are not handed to another item.
        holder.setIsRecyclable(false);

        // The arrow listeners read this list, so it must stay effectively final.
        List<NotificationData> listData = data.sub_notificationslist;

        // Status 0 shows the unchecked mark and the plain counter badge, and status 1 shows the
        // checked mark. Any other status touches neither mark nor the badge here.
        if (data.status == 0) {
            holder.notificationInvite.setVisibility(View.VISIBLE);

            holder.notificationInvite.setBackground(context.getResources().getDrawable(R.drawable.notification_counter_bg));

            holder.imvCheckuncheck.setVisibility(View.VISIBLE);
            holder.imvCheck.setVisibility(View.GONE);
            holder.imvCheckuncheck.setImageResource(R.mipmap.ucheck_ic);
        } else if (data.status == 1) {
            holder.imvCheckuncheck.setVisibility(View.GONE);
            holder.imvCheck.setVisibility(View.VISIBLE);
            holder.imvCheck.setImageResource(R.mipmap.check_ic);

            holder.notificationInvite.setVisibility(View.VISIBLE);

        }


        // The raw sub_notifications text is compared with "[]", so that field must be non-null.
        // When they match, both arrows and the badge are hidden and no slot is filled.
        if (data.sub_notifications.equals("[]")) {

            holder.down.setVisibility(View.GONE);
            holder.up.setVisibility(View.GONE);
            holder.notificationInvite.setVisibility(View.GONE);

        } else {

            // listData must be non-null on this path, or size() throws.
            Log.d("CheckNSubList", listData.size() + "");

            // Starts collapsed: only the up arrow shows, and the single check mark is hidden
            // because per-slot marks replace it.
            holder.down.setVisibility(View.GONE);
            holder.notificationInvite.setVisibility(View.VISIBLE);
            holder.up.setVisibility(View.VISIBLE);
            holder.imvCheck.setVisibility(View.GONE);
            if (data.status == 0) {
                holder.notificationInvite.setVisibility(View.VISIBLE);
                holder.notificationInvite.setBackground(context.getResources().getDrawable(R.drawable.notification_counter_bg));
            }


            int leadStatus = data.status;


            // Sizes 2 and 3 are handled in this chain, sizes 1 and 4 in the next. For size 0 or
            // above 4, no slot is filled or hidden and the arrows change no slot. Each loop only
            // picks a fixed slot by index.
            if (listData.size() == 2) {

                holder.subnotifi.setVisibility(View.GONE);
                holder.subnotifi2.setVisibility(View.GONE);
                holder.imvCheckuncheck.setVisibility(View.GONE);
                holder.subNotificationTitle.setVisibility(View.GONE);
                holder.subNotificationTitle2.setVisibility(View.GONE);

                for (int i = 0; i < listData.size(); i++) {

                    if (i == 0) {

                        // The first slot gets its link tag, the shared listener and the subtitle.
                        String suburl = listData.get(i).suburl;

                        holder.subNotificationTitle.setOnClickListener(onClickListener);

                        holder.subNotificationTitle.setTag(suburl);


                        holder.subNotificationTitle.setText(listData.get(i).subtitle);


                        // Only in the two-item case does an unchecked first sub-item also reset
                        // the badge to the plain counter background.
                        if (listData.get(i).substatus == 0) {

                            holder.subimvCheck.setImageResource(R.mipmap.ucheck_ic);
                            holder.notificationInvite.setBackground(context.getResources().getDrawable(R.drawable.notification_counter_bg));


                        } else if (listData.get(i).substatus == 1) {

                            holder.subimvCheck.setImageResource(R.mipmap.check_ic);

                        }

                    } else if (i == 1) {

                        if (listData.get(i).substatus == 0) {
                            holder.subimvCheck2.setImageResource(R.mipmap.ucheck_ic);
                        } else if (listData.get(i).substatus == 1) {

                            // The last slot shows its check mark and turns the badge green only
                            // while the parent status is also 1; otherwise its mark keeps the
                            // layout's image. Example: parent status 1 with substatuses 0 then 1
                            // sets the plain badge at slot one, then green at slot two, and green
                            // stays because it is set last.
                            if (data.status == 1) {

                                holder.subimvCheck2.setImageResource(R.mipmap.check_ic);
                                holder.notificationInvite.setBackground(context.getResources().getDrawable(R.drawable.notification_counter_bggreen));

                            }
                        }

                        String suburl = listData.get(i).suburl;
                        holder.subNotificationTitle2.setTag(suburl);

                        holder.subNotificationTitle2.setOnClickListener(onClickListener);
                        holder.subNotificationTitle2.setText(listData.get(i).subtitle);

                    }


                }

            } else if (listData.size() == 3) {


                // All three slots and their titles start hidden; the up arrow reveals them.
                holder.subnotifi.setVisibility(View.GONE);
                holder.subnotifi2.setVisibility(View.GONE);
                holder.subnotifi3.setVisibility(View.GONE);
                holder.imvCheckuncheck.setVisibility(View.GONE);
                holder.subNotificationTitle.setVisibility(View.GONE);
                holder.subNotificationTitle2.setVisibility(View.GONE);
                holder.subNotificationTitle3.setVisibility(View.GONE);


                for (int i = 0; i < listData.size(); i++) {

                    if (i == 0) {

                        if (listData.get(i).substatus == 0) {
                            holder.subimvCheck.setImageResource(R.mipmap.ucheck_ic);
                        } else if (listData.get(i).substatus == 1) {
                            holder.subimvCheck.setImageResource(R.mipmap.check_ic);
                        }

                        String suburl = listData.get(i).suburl;

                        holder.subNotificationTitle.setTag(suburl);
                        holder.subNotificationTitle.setOnClickListener(onClickListener);

                        holder.subNotificationTitle.setText(listData.get(i).subtitle);

                    } else if (i == 1) {

                        if (listData.get(i).substatus == 0) {
                            holder.subimvCheck2.setImageResource(R.mipmap.ucheck_ic);
                        } else if (listData.get(i).substatus == 1) {
                            holder.subimvCheck2.setImageResource(R.mipmap.check_ic);
                        }

                        String suburl = listData.get(i).suburl;
                        holder.subNotificationTitle2.setTag(suburl);
                        holder.subNotificationTitle2.setOnClickListener(onClickListener);
                        holder.subNotificationTitle2.setText(listData.get(i).subtitle);

                    } else if (i == 2) {

                        String suburl = listData.get(i).suburl;
                        holder.subNotificationTitle3.setTag(suburl);
                        holder.subNotificationTitle3.setOnClickListener(onClickListener);
                        holder.subNotificationTitle3.setText(listData.get(i).subtitle);

                        if (listData.get(i).substatus == 0)

                        {
                            holder.subimvCheck3.setImageResource(R.mipmap.ucheck_ic);
                        } else if (listData.get(i).substatus == 1) {

                            // As with the other sizes, only the last sub-item, here the third, can
                            // turn the badge green, and only while the parent status is 1.
                            if (data.status == 1) {

                                holder.subimvCheck3.setImageResource(R.mipmap.check_ic);
                                holder.notificationInvite.setBackground(context.getResources().getDrawable(R.drawable.notification_counter_bggreen));

                            }
                        }

                    }

                }
            }
            // This if is separate from the chain above, but sizes 1 and 4 never overlap sizes 2
            // and 3, so at most one size branch runs.
            if (listData.size() == 1) {

                holder.subnotifi.setVisibility(View.GONE);
                holder.subNotificationTitle.setVisibility(View.GONE);

                for (int i = 0; i < listData.size(); i++) {

                    if (i == 0) {

                        String suburl = listData.get(i).suburl;
                        holder.subNotificationTitle.setOnClickListener(onClickListener);
                        holder.subNotificationTitle.setTag(suburl);

                        holder.subNotificationTitle.setText(listData.get(i).subtitle);


                        if (listData.get(i).substatus == 0) {
                            holder.subimvCheck.setImageResource(R.mipmap.ucheck_ic);

                        } else if (listData.get(i).substatus == 1) {

                            // A sole sub-item is also the last one, so the same green-badge rule
                            // applies to it.
                            if (data.status == 1) {

                                holder.subimvCheck.setImageResource(R.mipmap.check_ic);
                                holder.notificationInvite.setBackground(context.getResources().getDrawable(R.drawable.notification_counter_bggreen));

                            }
                        }

                    }
                }


            } else if (listData.size() == 4) {


                // All four slots and their titles start hidden; the up arrow reveals them.
                holder.subnotifi.setVisibility(View.GONE);
                holder.subnotifi2.setVisibility(View.GONE);
                holder.subnotifi3.setVisibility(View.GONE);
                holder.subnotifi4.setVisibility(View.GONE);
                holder.subNotificationTitle.setVisibility(View.GONE);
                holder.subNotificationTitle2.setVisibility(View.GONE);
                holder.subNotificationTitle3.setVisibility(View.GONE);
                holder.subNotificationTitle4.setVisibility(View.GONE);

                for (int i = 0; i < listData.size(); i++) {

                    if (i == 0) {
                        if (listData.get(i).substatus == 0) {
                            holder.subimvCheck.setImageResource(R.mipmap.ucheck_ic);
                        } else if (listData.get(i).substatus == 1) {
                            holder.subimvCheck.setImageResource(R.mipmap.check_ic);
                        }

                        String suburl = listData.get(i).suburl;

                        holder.subNotificationTitle.setTag(suburl);
                        holder.subNotificationTitle.setOnClickListener(onClickListener);
                        holder.subNotificationTitle.setText(listData.get(i).subtitle);

                    } else if (i == 1) {
                        if (listData.get(i).substatus == 0) {
                            holder.subimvCheck2.setImageResource(R.mipmap.ucheck_ic);
                        } else if (listData.get(i).substatus == 1) {
                            holder.subimvCheck2.setImageResource(R.mipmap.check_ic);
                        }

                        String suburl = listData.get(i).suburl;

                        holder.subNotificationTitle2.setTag(suburl);

                        holder.subNotificationTitle2.setOnClickListener(onClickListener);
                        holder.subNotificationTitle2.setText(listData.get(i).subtitle);

                    } else if (i == 2) {

                        String suburl = listData.get(i).suburl;

                        holder.subNotificationTitle3.setTag(suburl);


                        holder.subNotificationTitle3.setOnClickListener(onClickListener);
                        holder.subNotificationTitle3.setText(listData.get(i).subtitle);


                        if (listData.get(i).substatus == 0)

                        {
                            holder.subimvCheck3.setImageResource(R.mipmap.ucheck_ic);
                        } else if (listData.get(i).substatus == 1) {
                            holder.subimvCheck3.setImageResource(R.mipmap.check_ic);
                        }

                    } else if (i == 3) {

                        String suburl = listData.get(i).suburl;

                        holder.subNotificationTitle4.setTag(suburl);

                        holder.subNotificationTitle4.setOnClickListener(onClickListener);
                        holder.subNotificationTitle4.setText(listData.get(i).subtitle);


                        if (listData.get(i).substatus == 0)

                        {
                            holder.subimvCheck4.setImageResource(R.mipmap.ucheck_ic);
                        } else if (listData.get(i).substatus == 1) {

                            // The fourth slot shows its check mark and turns the badge green only
                            // when the parent status is also 1.
                            if (data.status == 1) {
                                holder.subimvCheck4.setImageResource(R.mipmap.check_ic);
                                holder.notificationInvite.setBackground(context.getResources().getDrawable(R.drawable.notification_counter_bggreen));

                            }
                        }

                    }

                }

            }


        }
        // Expanding swaps the up arrow for the down arrow, recolours the badge for status 0 or 1,
        // and shows as many slots as the bind step filled. It reads the size from the captured
        // listData.
        holder.up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.down.setVisibility(View.VISIBLE);

                holder.up.setVisibility(View.GONE);


                // The badge is shown for every status on expand; only statuses 0 and 1 also change
                // its background.
                holder.notificationInvite.setVisibility(View.VISIBLE);
                if (data.status == 0) {
                    holder.notificationInvite.setVisibility(View.VISIBLE);
                    holder.notificationInvite.setBackground(context.getResources().getDrawable(R.drawable.notification_counter_bg));

                }

                // Status 1 always gets the green badge on expand, even when the last sub-item is
                // not checked.
                if (data.status == 1) {

                    holder.notificationInvite.setVisibility(View.VISIBLE);
                    holder.notificationInvite.setBackground(context.getResources().getDrawable(R.drawable.notification_counter_bggreen));

                }


                // Example: a list of three shows slots one to three, while a list of five matches
                // no branch and shows nothing.
                if (listData.size() == 3) {

                    holder.subnotifi.setVisibility(View.VISIBLE);
                    holder.subnotifi2.setVisibility(View.VISIBLE);
                    holder.subnotifi3.setVisibility(View.VISIBLE);
                    holder.subNotificationTitle.setVisibility(View.VISIBLE);
                    holder.subNotificationTitle2.setVisibility(View.VISIBLE);
                    holder.subNotificationTitle3.setVisibility(View.VISIBLE);
                } else if (listData.size() == 2) {
                    holder.subnotifi.setVisibility(View.VISIBLE);
                    holder.subnotifi2.setVisibility(View.VISIBLE);
                    holder.subNotificationTitle.setVisibility(View.VISIBLE);
                    holder.subNotificationTitle2.setVisibility(View.VISIBLE);

                }
                if (listData.size() == 4) {

                    holder.subnotifi.setVisibility(View.VISIBLE);
                    holder.subnotifi2.setVisibility(View.VISIBLE);
                    holder.subnotifi3.setVisibility(View.VISIBLE);
                    holder.subnotifi4.setVisibility(View.VISIBLE);
                    holder.subNotificationTitle.setVisibility(View.VISIBLE);
                    holder.subNotificationTitle2.setVisibility(View.VISIBLE);
                    holder.subNotificationTitle3.setVisibility(View.VISIBLE);
                    holder.subNotificationTitle4.setVisibility(View.VISIBLE);
                } else if (listData.size() == 1) {
                    holder.subnotifi.setVisibility(View.VISIBLE);
                    holder.subNotificationTitle.setVisibility(View.VISIBLE);


                }
            }
        });

        // Collapsing hides all four slots whatever the list size, then shows the up arrow again.
        holder.down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.down.setVisibility(View.GONE);
                // The badge is hidden first and shown again only for status 0 or 1. Status 1 keeps
                // whatever background the last expand or bind gave it, so after an expand it stays
                // green.
                holder.notificationInvite.setVisibility(View.GONE);
                holder.up.setVisibility(View.VISIBLE);

                holder.subnotifi.setVisibility(View.GONE);
                holder.subnotifi2.setVisibility(View.GONE);
                holder.subnotifi3.setVisibility(View.GONE);
                holder.subnotifi4.setVisibility(View.GONE);
                holder.subNotificationTitle.setVisibility(View.GONE);
                holder.subNotificationTitle2.setVisibility(View.GONE);
                holder.subNotificationTitle3.setVisibility(View.GONE);
                holder.subNotificationTitle4.setVisibility(View.GONE);
                if (data.status == 0) {
                    holder.notificationInvite.setVisibility(View.VISIBLE);
                    holder.notificationInvite.setBackground(context.getResources().getDrawable(R.drawable.notification_counter_bg));

                }
                if (data.status == 1) {
                    holder.notificationInvite.setVisibility(View.VISIBLE);

                }


            }


        });

    }

    @Override
    public int getItemCount() {
        // One row per backing-list entry; sub-notifications live inside a row, not as extra rows.
        return _arrayList.size();
    }

    /**
     * Holds every view a row uses: the title and badge, two status marks, both arrows, and four
     * fixed sub-row slots, each with a container, title and check mark.
     */
    public class NotificationViewHoler extends RecyclerView.ViewHolder {
        RecyclerView sub_noti_list;
        LinearLayout subnotifi;
        LinearLayout subnotifi2;
        LinearLayout subnotifi3;
        LinearLayout subnotifi4;
        private ImageView up;
        private ImageView imvCheck;

        private ImageView down;

        private TextView txtNotificationTitle, notificationInvite;
        private TextView subNotificationTitle, subNotificationTitle2,subNotificationTitle3,subNotificationTitle4;

        private ImageView imvCheckuncheck,subimvCheck,subimvCheck2,subimvCheck3,subimvCheck4;

        /**
         * Each view is looked up once by id; a field stays null if the inflated layout has no view
         * with that id.
         */
        public NotificationViewHoler(View itemView) {
            super(itemView);

            subnotifi = itemView.findViewById(R.id.subnotifi);
            sub_noti_list = itemView.findViewById(R.id.sub_noti_list);
            subnotifi2 = itemView.findViewById(R.id.subnotifi2);
            subnotifi3 = itemView.findViewById(R.id.subnotifi3);
            subnotifi4 = itemView.findViewById(R.id.subnotifi4);
            subNotificationTitle = itemView.findViewById(R.id.subNotificationTitle);
            subNotificationTitle2 = itemView.findViewById(R.id.subNotificationTitle2);
            subNotificationTitle3 = itemView.findViewById(R.id.subNotificationTitle3);
            subNotificationTitle4 = itemView.findViewById(R.id.subNotificationTitle4);
            subimvCheck = itemView.findViewById(R.id.subimvCheck);
            subimvCheck2 = itemView.findViewById(R.id.subimvCheck2);
            subimvCheck3 = itemView.findViewById(R.id.subimvCheck3);
            subimvCheck4 = itemView.findViewById(R.id.subimvCheck4);
            imvCheckuncheck = itemView.findViewById(R.id.imvCheckuncheck);
            txtNotificationTitle = itemView.findViewById(R.id.txtNotificationTitle);
            notificationInvite = itemView.findViewById(R.id.notificationInvite);
            imvCheck = itemView.findViewById(R.id.imvCheck);
            down = itemView.findViewById(R.id.down);
            up = itemView.findViewById(R.id.up);

        }
    }

}
