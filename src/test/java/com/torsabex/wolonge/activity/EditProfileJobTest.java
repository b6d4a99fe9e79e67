/*
 * Walks the profile editor through its sub-screens and checks both the user's row in the stub
 * store and what the editor and the profile page then show. Each sub-screen is opened from a row
 * of the editor list and taken from the started intent by next. The first test sets a signature
 * and a profession. The second sets an avatar through an album pick and a crop, and adds a skill
 * through a search. The editor list is laid out again before its rows are searched, so rows
 * refreshed after a save exist as views.
 */
package com.torsabex.wolonge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.torsabex.wolonge.R;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.J;
import stubserver.StubServer;

/** J75: edit the profile (signature, basic data, avatar, skills), and see it on the profile page. */
public class EditProfileJobTest extends ProfileJobBase {

    @Test
    public void editedSignatureAndJobShowInTheEditorAndOnTheProfilePage() throws Exception {
        loginAs("10001");
        EditProfileActivity edit = launch(EditProfileActivity.class);
        RecyclerView rows = (RecyclerView) edit.findViewById(R.id.rv_edit_profile);

        tapIn(rows, R.id.ll_add_sign);
        SetSignActivity_ sign = next(edit);
        type(root(sign), R.id.et_sign, "认真做产品");
        sign.findViewById(R.id.tv_toolbar_save).performClick();
        // Waiting for the sub-screen to finish makes the store check follow the save.
        waitFor("the signature saved", sign::isFinishing);
        assertEquals("认真做产品", J.s(user("10001"), "user_comment"));

        tapIn(rows, R.id.ll_edit_basic_root);
        EditBasicProfileActivity basic = next(edit);
        basic.findViewById(R.id.ll_profession).performClick();
        SetJobActivity job = next(basic);
        type(root(job), R.id.et_search, "产品");
        tapRow((RecyclerView) job.findViewById(R.id.rv_job), "产品助理");
        // The chosen job shows on the basic-data screen first. The store is checked only after
        // that screen is saved too.
        job.findViewById(R.id.tv_toolbar_save).performClick();
        assertEquals("产品助理", text(root(basic), R.id.tv_profession));
        basic.findViewById(R.id.tv_toolbar_save).performClick();
        waitFor("the basic data saved", basic::isFinishing);
        assertEquals("产品助理", J.s(user("10001"), "functions"));
        layout(rows);
        // Both the editor and the profile page show the signature inside Chinese quotation marks.
        assertNotNull(find(rows, "“认真做产品”"));
        assertNotNull(find(rows, "产品助理"));

        PeoplePage2Activity page = launch(PeoplePage2Activity.class, new Intent(app, PeoplePage2Activity.class).putExtra("uid", "10001"));
        waitFor("the profile page", () -> "“认真做产品”".equals(text(root(page), R.id.pp_sign)));
        // The experience line ends with the profession, so only its end is compared.
        assertTrue(text(root(page), R.id.tv_experience).endsWith("产品助理"));
    }

    @Test
    public void newAvatarAndSkillAreSaved() throws Exception {
        loginAs("10001");
        EditProfileActivity edit = launch(EditProfileActivity.class);
        RecyclerView rows = (RecyclerView) edit.findViewById(R.id.rv_edit_profile);

        tapIn(rows, R.id.ll_edit_basic_root);
        EditBasicProfileActivity basic = next(edit);
        tap(basic.findViewById(R.id.ll_avatar));
        tap(find(root(basic), "相册", true));
        // Choosing the album starts an activity for result. Replying with a content URI makes the
        // screen go on and start a crop request, which is fetched next.
        Intent album = shadowOf(basic).getNextStartedActivityForResult().intent;
        shadowOf(basic).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(basic).getNextStartedActivityForResult().intent;
        // The crop result comes back with an empty intent, so the screen reads the cropped image
        // from temp.jpg in the external cache dir. The file therefore has to be written before the
        // result is delivered.
        try (FileOutputStream out = new FileOutputStream(new File(basic.getExternalCacheDir(), "temp.jpg"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(basic).receiveResult(crop, Activity.RESULT_OK, new Intent());
        ImageView icon = (ImageView) basic.findViewById(R.id.civ_avatar);
        // A width of 40 proves the shown bitmap is the one just written and not a placeholder.
        waitFor("the uploaded avatar shown", () -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 40);
        basic.findViewById(R.id.tv_toolbar_save).performClick();
        waitFor("the basic data saved", basic::isFinishing);
        String avatar = J.s(user("10001"), "user_avatar");
        // The stored avatar must end with the name of a file the stub server received, which shows
        // the upload happened. The avatar string doubles as the failure message.
        assertTrue(avatar, StubServer.store().files().keySet().stream().anyMatch(avatar::endsWith));

        tapIn(rows, R.id.ll_add_skill);
        SetProSkillsActivity skills = next(edit);
        type(root(skills), R.id.et_pro_skills, "Ja");
        // The search for Ja must offer Java. After saving, the stored array must be exactly Java,
        // 产品设计 and 数据分析, in that order.
        tapRow((RecyclerView) skills.findViewById(R.id.rv_pro_skills), "Java");
        skills.findViewById(R.id.tv_toolbar_save).performClick();
        waitFor("the skills saved", skills::isFinishing);
        assertEquals("[\"Java\",\"产品设计\",\"数据分析\"]", user("10001").get("skill_tags").toString());
        layout(rows);
        assertNotNull(find(rows, "Java", true));
    }
}
