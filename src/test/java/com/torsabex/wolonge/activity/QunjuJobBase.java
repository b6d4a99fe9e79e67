package com.torsabex.wolonge.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.SelectItemBean;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What the group (J62-J70) tests share: the start, the group tab, lists and dialogs. */
public abstract class QunjuJobBase extends JobTestBase {

    /**
     * Lets the requests the group screens still have under way finish (they start more on every
     * GeTuiEvent), so that their answers don't reach the next test after the server reset.
     */
    @After
    public void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 500; Thread.sleep(10)) {
            if (!main.isIdle()) {
                main.idle();
                quiet = System.currentTimeMillis();
            }
        }
    }

    /** Opens the app as a user does (the splash screen fills the city/industry/profession tables). */
    protected MainActivity_ startApp() {
        SplashActivity splash = launch(SplashActivity.class);
        return launch(MainActivity_.class, waitForNextScreen(splash));
    }

    /** Opens the group tab of the main screen and gives the group page's view. */
    protected View openQunju(MainActivity_ main) {
        main.findViewById(R.id.ll_qunju).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_qunju).getView();
    }

    /** The texts that the shown rows of a list hold in the view id. */
    protected static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i).findViewById(id);
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The shown row of a list whose view id holds the text. */
    protected static View row(RecyclerView rv, int id, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i).findViewById(id);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        fail("no row shows " + text);
        return null;
    }

    /** A view of the newest showing dialog that has it. */
    protected static View dialogView(int id) {
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (int i = ds.size() - 1; i >= 0; i--) {
            View v = ds.get(i).findViewById(id);
            if (ds.get(i).isShowing() && v != null) {
                return v;
            }
        }
        fail("no dialog shows view " + id);
        return null;
    }

    /** The message of the newest showing dialog that has one. */
    protected static String dialogText() {
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (int i = ds.size() - 1; i >= 0; i--) {
            View v = ds.get(i).findViewById(R.id.my_dialog_message);
            if (ds.get(i).isShowing() && v != null) {
                return ((TextView) v).getText().toString();
            }
        }
        return "";
    }

    /** Picks the row with the given id in the open select dialog and confirms it. */
    protected void pick(int id) {
        ListView lv = (ListView) dialogView(R.id.my_left_lv);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((SelectItemBean) lv.getAdapter().getItem(i)).getId() == id) {
                lv.performItemClick(null, i, 0);
            }
        }
        dialogView(R.id.my_dialog_ok).performClick();
        idle();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }
}
