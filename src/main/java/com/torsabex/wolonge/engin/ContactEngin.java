/*
 * Reads contacts through Android's ContentResolver and turns each row into a ContactInfo with
 * name, pinyin, phone and email, returned as an ArrayList. The static readers use different
 * sources: raw_contacts joined by hand to the data table, the aggregated Contacts table with a
 * per-contact Phone lookup, and the icc/adn URI (twice), where getSimContacts first requires
 * TelephonyManager to report the SIM ready. getAllContacts, getAllContacts2 and getSimContacts add
 * an entry only if its name is non-empty, not the string "null", and not already in the list by
 * ContactInfo.equals; getSIMContacts adds every row. The class keeps no state between calls.
 */
package com.torsabex.wolonge.engin;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torsabex.wolonge.bean.ContactInfo;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.PinYinUtil;
import com.torsabex.wolonge.util.Util;

import java.util.ArrayList;

public class ContactEngin {

    public static final String TAG = "ContactEngin";

    /**
     * Private so the class is used only through its static methods.
     */
    private ContactEngin(){

    }

    /**
     * Queries raw_contacts for contact_id, then runs one extra query on the data table per raw
     * contact, so cost grows with the number of raw contacts. Each data row's mimetype decides
     * which field data1 fills; when a contact has several phone or email rows the last one read
     * wins, because each setter overwrites the previous value.
     */
    @Deprecated
    public static ArrayList<ContactInfo> getAllContacts(Context context){
        ArrayList<ContactInfo> contactInfos = new ArrayList<ContactInfo>();

        ContentResolver resolver = context.getContentResolver();
        // 1.获取raw_contact表的id
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        Cursor query = resolver.query(uri, new String[]{"contact_id"},null,null,null);
        // Counts data rows across all contacts, not contacts, and is only used in the log line.
        int count = 0;
        // Several raw contacts can share one contact_id; each then produces a ContactInfo from the
        // same data rows, and the contains check below keeps one only if ContactInfo.equals treats
        // them as equal.
        while (query.moveToNext()) {
            ContactInfo contactInfo = new ContactInfo();
            // 3.根据id查询data表中的数据 data1:存放的是 电话、姓名、email
            // mimetype:存放的是类型 判断data1中的内容是电话、姓名还是email
            int contant_id = query.getInt(query.getColumnIndex("contact_id"));
            contactInfo.setContant_id(contant_id);
            uri = Uri.parse("content://com.android.contacts/data");
            // The id goes in as a bound "?" argument, converted to a String by concatenating with
            // "".
            Cursor cursor = resolver.query(uri, new String[]{"mimetype", "data1"}, "contact_id = ?", new String[]{contant_id + ""}, null);
            while (cursor.moveToNext()) {
                String mimetype = cursor.getString(0);
                String data = cursor.getString(1);
                if ("vnd.android.cursor.item/name".equals(mimetype)) {
                    contactInfo.setName(data);
                    contactInfo.setPinyin(PinYinUtil.getPinyin(data));
                }else if ("vnd.android.cursor.item/email_v2".equals(mimetype)) {
                    contactInfo.setEmail(data);
                }else if ("vnd.android.cursor.item/phone_v2".equals(mimetype)) {
                    contactInfo.setPhone(data);
                }
                count++;
                Logger.e(TAG, "general count: "+count+", "+contactInfo.toString());
            }
            // The inner cursor is closed on every pass; without this one cursor would stay open
            // per raw contact.
            cursor.close();

            // contains relies on ContactInfo.equals, so what counts as a duplicate is decided
            // there.
            if(!"null".equals(contactInfo.getName()) && !TextUtils.isEmpty(contactInfo.getName()) && !contactInfos.contains(contactInfo))
                contactInfos.add(contactInfo);
        }
        query.close();

        return contactInfos;
    }

    /**
     * Reads the aggregated Contacts table once and, only for contacts whose HAS_PHONE_NUMBER is
     * above zero, queries the Phone table for that CONTACT_ID and keeps the number from its first
     * row. Email is always the string "null", and phone stays "" for contacts without a number.
     */
    public static ArrayList<ContactInfo> getAllContacts2(Context context) {

        ArrayList<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
        Cursor cur = null;

        try {
            ContentResolver cr = context.getContentResolver();
            cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

            // moveToFirst returns false on an empty cursor, so no contacts gives an empty list.
            if (cur.moveToFirst()) {

                // Column indexes are looked up once, before the loop, since every row of the
                // cursor shares them.
                int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
                int displayNameColumn = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                int i = 0;

                do {
                    String contactId = cur.getString(idColumn);
                    String disPlayName = cur.getString(displayNameColumn);
                    int phoneCount = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    String phoneNumber = "";
                    if (phoneCount > 0) {
                        Cursor phones = context.getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null
                                , ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);

                        if (phones.moveToFirst()) {
                            //取第一个电话号码
                            int phoneNumberColum = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            // phoneNumber starts as "", so this just takes the first row's value,
                            // for example "" + "5551234" gives "5551234".
                            phoneNumber += phones.getString(phoneNumberColum);
                        }
                        phones.close();
                    }
                    ContactInfo contactInfo = new ContactInfo();
                    contactInfo.setName(disPlayName);
                    contactInfo.setPinyin(PinYinUtil.getPinyin(disPlayName));
                    contactInfo.setEmail("null");
                    contactInfo.setPhone(phoneNumber);

                    if(!"null".equals(contactInfo.getName()) && !TextUtils.isEmpty(contactInfo.getName()) && !contactInfos.contains(contactInfo))
                        contactInfos.add(contactInfo);

                    i++;
                    Logger.e(TAG, "general 2 count: "+i+", "+contactInfo.toString());

                } while (cur.moveToNext());

            }
        }finally {
            // cur can still be null here if getContentResolver or query threw before it was
            // assigned, so the finally block checks before closing.
            if (cur != null) {
                cur.close();
            }
        }


        return contactInfos;

    }


    /**
     * Reads every row of the icc/adn URI, taking name and number columns directly; the _id index
     * comes from ContactsContract.Contacts._ID, whose value is "_id". Email is always set to
     * "null".
     */
    @Deprecated
    public static ArrayList<ContactInfo> getSIMContacts(Context context) {
        Uri SIMuri = Uri.parse("content://icc/adn");
        ArrayList<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
        Cursor cur = null;

        try {
            ContentResolver cr = context.getContentResolver();
            cur = cr.query(SIMuri, null, null, null, null);

            if (cur.moveToFirst()) {

                int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
                int displayNameColumn = cur.getColumnIndex("name");
                int i = 0;

                do {
                    String contactId = cur.getString(idColumn);
                    String disPlayName = cur.getString(displayNameColumn);
                    int phoneCount = 0;
                    // A null number column becomes "" rather than null.
                    String phoneNumber = cur.isNull(cur.getColumnIndex("number")) ? "" : cur.getString(cur.getColumnIndex("number"));
                    if (phoneCount > 0) {
                        Cursor phones = context.getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null
                                , ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);

                        if (phones.moveToFirst()) {
                            //取第一个电话号码
                            int phoneNumberColum = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            phoneNumber += phones.getString(phoneNumberColum);
                        }
                        phones.close();
                    }
                    ContactInfo contactInfo = new ContactInfo();
                    contactInfo.setName(disPlayName);
                    contactInfo.setPinyin(PinYinUtil.getPinyin(disPlayName));
                    contactInfo.setEmail("null");
                    contactInfo.setPhone(phoneNumber);
                    // Unlike the other readers, this adds every row with no name check and no
                    // duplicate check.
                    contactInfos.add(contactInfo);

                    i++;
                    Logger.e(TAG, "sim count: "+i+", "+contactInfo.toString());

                } while (cur.moveToNext());

            }
        }finally {
            if (cur != null) {
                cur.close();
            }
        }

    return contactInfos;
}

    /**
     * Returns an empty list unless getSimState is SIM_STATE_READY; otherwise reads icc/adn and
     * fills name, number and emails, each passed through Util.getString with "null" as its second
     * argument.
     */
    public static ArrayList<ContactInfo> getSimContacts(Context context){
        ArrayList<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
        TelephonyManager teleManger = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if(teleManger.getSimState() == TelephonyManager.SIM_STATE_READY){
            Cursor mCursor = context.getContentResolver().query(Uri.parse("content://icc/adn"), null, null, null, null);
            // A null cursor skips reading and leaves the list empty.
            if (mCursor != null) {
                try {
                    int count = 0;
                    // moveToNext starts from before the first row, so an empty cursor ends the
                    // loop at once.
                    while (mCursor.moveToNext()) {
                        count++;
                        ContactInfo contactInfo = new ContactInfo();

                        //取得联系人名字
                        int nameFieldColumnIndex = mCursor.getColumnIndex("name");
                        String name = mCursor.getString(nameFieldColumnIndex);
                        contactInfo.setName(Util.getString(name, "null"));
                        // The name goes through Util.getString again here so pinyin is computed
                        // from the same value that was stored as the name.
                        contactInfo.setPinyin(PinYinUtil.getPinyin(Util.getString(name, "null")));

                        //取得电话号码
                        int numberFieldColumnIndex = mCursor.getColumnIndex("number");
                        String number = mCursor.getString(numberFieldColumnIndex);
                        contactInfo.setPhone(Util.getString(number, "null"));

                        int emailsFieldColumnindex = mCursor.getColumnIndex("emails");
                        String emails = mCursor.getString(emailsFieldColumnindex);
                        contactInfo.setEmail(Util.getString(emails, "null"));

                        int idFieldColumnIndex = mCursor.getColumnIndex("_id");
                        String contantId = mCursor.getString(idFieldColumnIndex);

                        count++;
                        Logger.e(TAG, "sim count: "+count+", "+contactInfo.toString());

                        // Entries whose name ends up empty or equal to "null" are dropped, as are
                        // ones ContactInfo.equals finds already present.
                        if(!"null".equals(contactInfo.getName()) && !TextUtils.isEmpty(contactInfo.getName()) && !contactInfos.contains(contactInfo))
                            contactInfos.add(contactInfo);
                    }
                }finally {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                }
            }
        }

        return contactInfos;
    }


}
