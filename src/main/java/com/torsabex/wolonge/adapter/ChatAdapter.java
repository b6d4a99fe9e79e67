/*
 * Binds a one-to-one chat thread to a RecyclerView, using one row layout for the current user's
 * messages and another for received ones. The constructor sorts the supplied message list in place
 * by timestamp and works out once which timestamps get a time header. Then getItemViewType,
 * onCreateViewHolder and onBindViewHolder use that header set and the stored user id to fill each
 * row with emoji-converted text, an avatar and an optional time label. The stored uid is written
 * by getItemViewType, which onBindViewHolder calls before it reads uid.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.LetterMessage;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.util.FaceConversionUtil;
import com.torsabex.wolonge.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    /**
     * The caller's own list, which the constructor reorders; it must hold at least one message, or
     * the header pass throws on get(size - 1).
     */
    private List<LetterMessage> messageList;
    /**
     * Millisecond timestamps that get a visible time header; onBindViewHolder matches each
     * message's time against this list.
     */
    private List<Long> timeList = new ArrayList<Long>();
    private Context context;
    /**
     * Keyed by user id; when null, both row types fall back to the avatar URL stored in the
     * "pre_user_info" preferences.
     */
    private Map<String, UserBean> userMap;
    private SimpleDateFormat format;
    /**
     * Set through setOtherUid and used as the userMap key for received rows, so it must be set
     * before binding when userMap is not null.
     */
    private String otherUid;
    private String uid;
    private final FaceConversionUtil faceUtilInstace;

    public ChatAdapter(final List<LetterMessage> messageList, Map<String, UserBean> userMap, Context context) {
        this.messageList = messageList;
        this.userMap = userMap;
        this.context = context;
        // Sorts oldest first by mtime, read as whole seconds; a pair whose mtime fails to parse
        // compares as equal and keeps its relative order.
        Collections.sort(messageList, new Comparator<LetterMessage>() {
            @Override
            public int compare(LetterMessage lhs, LetterMessage rhs) {
                int result = 0;
                try {
                    result = Integer.parseInt(lhs.getMtime()) - Integer.parseInt(rhs.getMtime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Collect the timestamps that get a time header: one every 30 minutes, plus the first and last
        long nowTimeMillis = Long.parseLong(messageList.get(messageList.size() - 1).getMtime() + "000");
        timeList.add(nowTimeMillis);
        for (int i = messageList.size() - 1; i >= 0; i--) {
            long timeMillis = Long.parseLong(messageList.get(i).getMtime() + "000");
            // 1000 * 60 * 30 is 1,800,000 ms. For messages at 10:00, 10:20, 10:45 and 11:00, the
            // walk starts at 11:00, adds 10:20 (40 minutes older) and skips 10:00 (only 20 minutes
            // before 10:20), giving [11:00, 10:20, 10:00].
            if (nowTimeMillis - timeMillis >= 1000 * 60 * 30) {
                timeList.add(timeMillis);
                nowTimeMillis = timeMillis;
            }
        }
        // The oldest message always gets a header, even when it lies within 30 minutes of the last
        // recorded one.
        timeList.add(Long.parseLong(messageList.get(0).getMtime() + "000"));
        for (int i = timeList.size() - 1; i >= 0; i--) {
            Logger.e(format.format(new Date(timeList.get(i))));
        }
        faceUtilInstace = FaceConversionUtil.getInstace();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the current user's id on every call and keeps it in the uid field, where
        // onBindViewHolder reads it for the avatar lookup.
        uid = context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", "");
        if (uid != null) {
            // Type 1 means the message was sent to the current user, so it is inflated with the
            // "other" layout. Type 0 covers everything else, including an empty stored uid.
            return uid.equals(messageList.get(position).getTo_uid()) ? 1 : 0;
        }
        return 0;
    }

    @Override
    public ChatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // getItemViewType only returns 0 or 1, so each row gets one of these two layouts.
        switch (viewType) {
            case 0:
                View viewMine = LayoutInflater.from(context).inflate(R.layout.activity_chat_mine, parent, false);
                viewHolder = new ViewHolder(viewMine);
                break;
            case 1:
                View viewOther = LayoutInflater.from(context).inflate(R.layout.activity_chat_other, parent, false);
                viewHolder = new ViewHolder(viewOther);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Boxed to Long by contains() below, which compares by value, so a header is shown on
        // every message whose exact timestamp is in timeList.
        long timeMillis = Long.parseLong(messageList.get(position).getMtime() + "000");
        Logger.e(format.format(timeMillis));
        // Calling getItemViewType here also refreshes uid before the avatar lookup in case 0.
        switch (getItemViewType(position)) {
            case 0:
                SpannableString expressionString = faceUtilInstace.getExpressionString(context,
                        messageList.get(position).getContent());
                holder.tv_chat.setText(expressionString);
                if (userMap != null) {
                    Logger.e("uid" + uid);
                    ImageLoader.getInstance().displayImage(userMap.get(uid).getUser_avatar(), holder.iv_avatar);
                } else {
                    ImageLoader.getInstance().displayImage(context.getSharedPreferences("pre_user_info", Context
                                    .MODE_PRIVATE)
                            .getString
                                    ("user_avatar", ""), holder
                            .iv_avatar);
                }
                // Header text is the time of day after a "today" or "yesterday" label, or the full
                // date and time otherwise. Views are recycled, so the GONE branch is needed to
                // hide a header left over from an earlier row.
                if (timeList.contains(timeMillis)) {
                    SimpleDateFormat formatToday = new SimpleDateFormat("HH:mm");
                    if (isToday(new Date(Long.parseLong(messageList.get(position).getMtime() + "000")))) {
                        holder.tv_time.setText("今天 " + formatToday.format(new Date(Long.parseLong(messageList.get(position).getMtime() + "000"))));
                    } else if (isYesterday(new Date(Long.parseLong(messageList.get(position).getMtime() + "000")))) {
                        holder.tv_time.setText("昨天 " + formatToday.format(new Date(Long.parseLong(messageList.get(position).getMtime() + "000"))));
                    } else {
                        holder.tv_time.setText(format.format(new Date(Long.parseLong(messageList.get(position).getMtime() + "000"))));
                    }
                    holder.tv_time.setVisibility(View.VISIBLE);
                    holder.tv_time.setTag("hasLoad");
                } else {
                    holder.tv_time.setVisibility(View.GONE);
                }
                break;
            case 1:
                SpannableString expressionString2 = faceUtilInstace.getExpressionString(context,
                        messageList.get(position).getContent());
                holder.tv_chat.setText(expressionString2);
                if (userMap != null) {
                    Logger.e("otherUid" + otherUid);
                    ImageLoader.getInstance().displayImage(userMap.get(otherUid).getUser_avatar(), holder.iv_avatar);
                } else {
                    ImageLoader.getInstance().displayImage(context.getSharedPreferences("pre_user_info", Context
                                    .MODE_PRIVATE)
                            .getString("user_avatar", ""), holder
                            .iv_avatar);
                }
                if (timeList.contains(timeMillis)) {
                    SimpleDateFormat formatToday = new SimpleDateFormat("HH:mm");
                    if (isToday(new Date(Long.parseLong(messageList.get(position).getMtime() + "000")))) {
                        holder.tv_time.setText("今天 " + formatToday.format(new Date(Long.parseLong(messageList.get(position).getMtime() + "000"))));
                    } else if (isYesterday(new Date(Long.parseLong(messageList.get(position).getMtime() + "000")))) {
                        holder.tv_time.setText("昨天 " + formatToday.format(new Date(Long.parseLong(messageList.get(position).getMtime() + "000"))));
                    } else {
                        holder.tv_time.setText(format.format(new Date(Long.parseLong(messageList.get(position).getMtime() + "000"))));
                    }
                    holder.tv_time.setVisibility(View.VISIBLE);
                    holder.tv_time.setTag("hasLoad");
                } else {
                    holder.tv_time.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    public void setOtherUid(String otherUid) {
        this.otherUid = otherUid;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_chat;
        private ImageView iv_avatar;
        private TextView tv_time;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_chat = (TextView) itemView.findViewById(R.id.tv_chat);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        }

    }

    /**
     * Compares calendar year, month and day in the default time zone, so 23:59 and 00:01 on the
     * next day count as different days.
     */
    public boolean isToday(Date date) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);
        int year1 = c1.get(Calendar.YEAR);
        int month1 = c1.get(Calendar.MONTH) + 1;
        int day1 = c1.get(Calendar.DAY_OF_MONTH);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date());
        int year2 = c2.get(Calendar.YEAR);
        int month2 = c2.get(Calendar.MONTH) + 1;
        int day2 = c2.get(Calendar.DAY_OF_MONTH);
        return year1 == year2 && month1 == month2 && day1 == day2;
    }

    public boolean isYesterday(Date date) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);
        int year1 = c1.get(Calendar.YEAR);
        int month1 = c1.get(Calendar.MONTH) + 1;
        int day1 = c1.get(Calendar.DAY_OF_MONTH);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date());
        // Calendar.add rolls the month and year over, so on 1 March "yesterday" becomes the last
        // day of February.
        c2.add(Calendar.DAY_OF_MONTH, -1);
        int year2 = c2.get(Calendar.YEAR);
        int month2 = c2.get(Calendar.MONTH) + 1;
        int day2 = c2.get(Calendar.DAY_OF_MONTH);
        return year1 == year2 && month1 == month2 && day1 == day2;
    }
}
