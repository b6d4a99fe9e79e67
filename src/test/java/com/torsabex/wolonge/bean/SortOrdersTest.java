package com.torsabex.wolonge.bean;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torsabex.wolonge.util.HandleCommentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The orders the beans define, on lists in the shape the server sends them. */
@RunWith(RobolectricTestRunner.class)
public class SortOrdersTest {

    /** The comment screens show each reply under the comment it answers, siblings oldest first, with the tree's lines. */
    @Test
    public void commentsBecomeATreeInOrder() {
        String json = "[" + comment(5, 1, 2) + "," + comment(3, 1, 2) + "," + comment(6, 2, 2) + "," + comment(1, 0, 1) + "," + comment(4, 3, 3) + "," + comment(2, 0, 1) + "]";
        ArrayList<Comment> list = new Gson().fromJson(json, new TypeToken<ArrayList<Comment>>() {
        }.getType());

        ArrayList<Comment> shown = HandleCommentData.handleDate(list);

        StringBuilder order = new StringBuilder();
        for (Comment m : shown) {
            order.append(m.getAod_id());
        }
        assertEquals("134526", order.toString());
        Comment c3 = shown.get(1), c4 = shown.get(2), c5 = shown.get(3);
        assertEquals(false, c3.isLast()); // 5 follows under the same comment
        assertEquals(true, c5.isLast());
        assertEquals(true, c4.isLine2()); // the line of 3 goes on down to 5
        assertEquals(true, shown.get(0).isHasChilder());
    }

    private static String comment(int aod, int parent, int level) {
        return "{\"aod_id\":" + aod + ",\"parent_id\":" + parent + ",\"level\":" + level + ",\"content\":\"c" + aod + "\"}";
    }

    @Test
    public void newestGroupFeedsAndLatestSchoolsComeFirstContactsByPinyin() {
        // QunjuOccupationFragment/QunjuCompanyFragment/MyQunJuDynamic: by id as a number, newest first
        QunJuBean qunju = new Gson().fromJson("{\"code\":200,\"info\":[{\"id\":\"9\"},{\"id\":\"11\"},{\"id\":\"10\"}]}", QunJuBean.class);
        Collections.sort(qunju.getInfo());
        assertEquals("11,10,9", qunju.getInfo().get(0).getId() + "," + qunju.getInfo().get(1).getId() + "," + qunju.getInfo().get(2).getId());

        // PeoplePageActivity and ThirdScrollViewFragment: by start "year.month", a year alone before its months, unset last
        String edu = "[{\"school_name\":\"A\",\"start_year\":\"2008.9\"},{\"school_name\":\"D\",\"start_year\":\"\"},"
                + "{\"school_name\":\"B\",\"start_year\":\"2012\"},{\"school_name\":\"C\",\"start_year\":\"2012.10\"}]";
        List<PeoplePageBean.Educationbg> people = new Gson().fromJson("{\"educationBg\":" + edu + "}", PeoplePageBean.class).getEducationBg();
        Collections.sort(people);
        List<PersonPageDataBean.EducationBackground> person = PersonPageDataBean.handleThis("{\"education_background\":" + edu + "}")
                .getEducation_background();
        Collections.sort(person);
        for (int i = 0; i < 4; i++) {
            assertEquals("CBAD".substring(i, i + 1), people.get(i).getSchool_name());
            assertEquals("CBAD".substring(i, i + 1), person.get(i).getSchool_name());
        }

        // ContactActivity: by pinyin, for its A-Z index
        List<ContactInfo> contacts = new ArrayList<>();
        for (String p : Arrays.asList("zhangsan", "lisi", "anna")) {
            ContactInfo ci = new ContactInfo();
            ci.setPinyin(p);
            contacts.add(ci);
        }
        Collections.sort(contacts);
        assertEquals("anna", contacts.get(0).getPinyin());
        assertEquals("zhangsan", contacts.get(2).getPinyin());
    }
}
