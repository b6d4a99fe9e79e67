/*
 * Draws the message centre as one row per message box and keeps its red badges current. The
 * parallel arrays TITLES, KEYS, FLAGS and PAGES are read by the same index. Row i shows TITLES[i],
 * takes its count from map under KEYS[i], falls back to the FLAGS[i] boolean in the ge_tui_info
 * preferences, and opens PAGES[i]. refresh redraws from what is already known and then starts a
 * NewNoticeCount request. It runs on resume, whenever the fragment is shown again, and on every
 * GeTuiEvent, while setMap replaces the counts and redraws.
 */
package com.torsabex.wolonge.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.AskAnswerActivity_;
import com.torsabex.wolonge.activity.AtMeActivity_;
import com.torsabex.wolonge.activity.CommentActivity_;
import com.torsabex.wolonge.activity.InvitationActivity_;
import com.torsabex.wolonge.activity.LetterActivity_;
import com.torsabex.wolonge.activity.NewFriendsActivity_;
import com.torsabex.wolonge.activity.RecommendActivity_;
import com.torsabex.wolonge.activity.SysActivity_;
import com.torsabex.wolonge.constants.Constants;
import com.torsabex.wolonge.event.GeTuiEvent;
import com.torsabex.wolonge.util.NewNoticeCount;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 消息页：各消息箱一行，未读数来自 NewNoticeCount（setMap），没有数时按 ge_tui_info 的标记显示红点。
 * 点一行时清掉它的标记和未读数，打开对应的页面，未读数作为同名 extra 传过去
 */
public class MessageFragment extends Fragment {

    /**
     * All four arrays must keep the same length and order. The loop runs to TITLES.length, so a
     * shorter KEYS, FLAGS or PAGES throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] TITLES = {R.string.letter_text, R.string.comment_text, R.string.at_me_tvtitle,
            R.string.invitation_text, R.string.new_friends_text, R.string.ask_answer_text, R.string.sys_text,
            R.string.recommend_text};
    // 未读数在 map 里的键，也是打开页面的 extra 名
    private static final String[] KEYS = {"msg", "ct", "at", "invite", "newFan", "qa", "sys", "recommend"};
    /**
     * Keys of boolean entries in the ge_tui_info preferences. A true value shows an empty red dot
     * on the row even when its count is zero.
     */
    private static final String[] FLAGS = {Constants.GeTuiInfo.newLetter, Constants.GeTuiInfo.newCtNotif,
            Constants.GeTuiInfo.newAT, Constants.GeTuiInfo.newInvite, Constants.GeTuiInfo.newConcerns,
            Constants.GeTuiInfo.newQueAndAns, Constants.GeTuiInfo.newSysMsg, Constants.GeTuiInfo.newRecommend};
    /**
     * Activity opened for each row, at the same index as its title.
     */
    private static final Class[] PAGES = {LetterActivity_.class, CommentActivity_.class, AtMeActivity_.class,
            InvitationActivity_.class, NewFriendsActivity_.class, AskAnswerActivity_.class, SysActivity_.class,
            RecommendActivity_.class};

    private LinearLayout llEntries;
    /**
     * Null until the first setMap; until then every row counts as zero and only the preference
     * flags can show a dot.
     */
    private Map<String, Integer> map;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_entries, container, false);
        llEntries = (LinearLayout) v.findViewById(R.id.ll_entries);
        return v;
    }

    public void setMap(Map<String, Integer> map) {
        this.map = map;
        // Redraws at once, so the new counts appear without waiting for a resume.
        showCounts();
    }

    private void refresh() {
        // Draws from the current map first, so the rows do not stay blank or stale while the count
        // request is pending.
        showCounts();
        new NewNoticeCount(getActivity(), this).getNewNoticeCount();
    }

    private void showCounts() {
        // setMap or an event can arrive while the fragment is detached, when getActivity() would
        // be null.
        if (!isAdded()) {
            return;
        }
        // Every call rebuilds all rows from scratch, so each click listener holds the count shown
        // when its row was drawn.
        llEntries.removeAllViews();
        SharedPreferences sp = getActivity().getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE);
        for (int i = 0; i < TITLES.length; i++) {
            // Both a null map and a missing key count as 0.
            Integer n = map == null ? null : map.get(KEYS[i]);
            final int count = n == null ? 0 : n;
            // These final copies are what the click listener captures.
            final int index = i;
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_entry, llEntries, false);
            ((TextView) row.findViewById(R.id.tv_entry_title)).setText(TITLES[i]);
            TextView tvRed = (TextView) row.findViewById(R.id.tv_entry_red);
            // Examples: a count of 3 shows "3". A count of 0 with the flag true shows an empty,
            // visible dot. A count of 0 with the flag false hides the badge.
            tvRed.setText(count > 0 ? String.valueOf(count) : "");
            tvRed.setVisibility(count > 0 || sp.getBoolean(FLAGS[i], false) ? View.VISIBLE : View.GONE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(index, count);
                }
            });
            llEntries.addView(row);
        }
    }

    private void open(int i, int count) {
        // commit() writes synchronously, so the showCounts call below already reads the cleared
        // flag.
        getActivity().getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE).edit().putBoolean(FLAGS[i], false).commit();
        if (map != null) {
            // Zeroing the entry hides the badge on the redraw. With a null map there is nothing to
            // zero, and only the flag is cleared.
            map.put(KEYS[i], 0);
        }
        showCounts();
        // The extra carries the count captured before zeroing, as a String. For example, row 0
        // sends "msg" with "3" to LetterActivity_.
        startActivity(new Intent(getActivity(), PAGES[i]).putExtra(KEYS[i], String.valueOf(count)));
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            refresh();
        }
    }

    public void onEventMainThread(GeTuiEvent event) {
        // A push event may change the counts, so the rows are redrawn and fresh counts are
        // requested.
        refresh();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
