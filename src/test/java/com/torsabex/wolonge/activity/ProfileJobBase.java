package com.torsabex.wolonge.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torsabex.wolonge.JobTestBase;
import com.torsabex.wolonge.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Helpers of the profile and settings job tests (J71-J84). */
public abstract class ProfileJobBase extends JobTestBase {

    /** The first shown TextView under root whose text contains text, or null. */
    protected static TextView find(View root, String text) {
        return find(root, text, false);
    }

    /** The first shown TextView under root that shows text (exactly, when whole), or null. */
    protected static TextView find(View root, String text, boolean whole) {
        List<TextView> all = findAll(root, text, whole);
        return all.isEmpty() ? null : all.get(0);
    }

    /** The shown TextViews under root that show text (exactly, when whole), in layout order. */
    protected static List<TextView> findAll(View root, String text, boolean whole) {
        List<TextView> out = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) {
            String t = ((TextView) root).getText().toString();
            if (whole ? t.equals(text) : t.contains(text)) {
                out.add((TextView) root);
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(findAll(((ViewGroup) root).getChildAt(i), text, whole));
            }
        }
        return out;
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static JsonObject user(String uid) {
        return StubServer.store().user(uid);
    }

    /** Opens the screen that from has started. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A next(Activity from) throws ClassNotFoundException {
        Intent i = waitForNextScreen(from);
        return launch((Class<A>) Class.forName(i.getComponent().getClassName()), i);
    }

    /** Hands what a picker (started with startActivityForResult) set as its result back to from. */
    protected void returnResult(Activity from, Intent started, Activity picker) {
        shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Lays a list out tall enough for all its rows to be bound. */
    protected static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, v.getMeasuredHeight());
    }

    /** Taps the view id inside a list's rows, once they are there. */
    protected void tapIn(RecyclerView list, int id) {
        waitFor("a row holding " + list.getResources().getResourceEntryName(id), () -> {
            layout(list);
            return list.findViewById(id) != null;
        });
        list.findViewById(id).performClick();
        idle();
    }

    /** Taps what shows text (exactly) in a list's rows, once it is there. */
    protected void tapText(RecyclerView list, String text) {
        waitFor("a row showing " + text, () -> {
            layout(list);
            return find(list, text, true) != null;
        });
        tap(find(list, text, true));
    }

    /** Waits for a row of the list that shows text, and taps it. */
    protected void tapRow(RecyclerView list, String text) {
        waitFor("a row " + text, () -> {
            layout(list);
            return find(list, text) != null;
        });
        View v = find(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** Taps v the way a finger would: the nearest view (v or an ancestor) that listens for clicks. */
    protected void tap(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** Taps what shows text in the dialog on top. */
    protected void tapDialog(String text) {
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, true));
    }

    /** Picks a company in the picker (AddQunjuCompany) that from opened, by searching for name. */
    protected void pickCompany(Activity from, String name) {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        AddQunjuCompany picker = launch(AddQunjuCompany.class, started);
        type(root(picker), R.id.et_search, name);
        tapRow((RecyclerView) picker.findViewById(R.id.rv_know_company), name);
        returnResult(from, started, picker);
    }
}
