/*
 * Holds one address-book contact whose identity is name plus phone and whose order is by pinyin.
 */
package com.torsabex.wolonge.bean;

/**
 * 通讯录联系人。按拼音排序，供A-Z索引使用。
 */
public class ContactInfo implements Comparable<ContactInfo> {

    private int contant_id;
    private String name;
    private String phone;
    private String email;
    private String pinyin;

    public void setContant_id(int contant_id) {
        this.contant_id = contant_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public int compareTo(ContactInfo another) {
        // Plain String.compareTo, so order is by char code: uppercase sorts before lowercase, and
        // a null pinyin on either side throws NullPointerException.
        return pinyin.compareTo(another.pinyin);
    }

    //同名同号码视为同一联系人
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ContactInfo))
            return false;
        ContactInfo other = (ContactInfo) o;
        // Null name and phone become the text "null", so two such contacts match; email, pinyin
        // and contant_id are ignored.
        return (name + "::" + phone).equals(other.name + "::" + other.phone);
    }

    //ContactActivity按"::"拆分这五项缓存通讯录
    @Override
    public String toString() {
        // Null fields come out as the text null, and a "::" inside any field would shift the parts
        // when split.
        return contant_id + "::" + name + "::" + phone + "::" + email + "::" + pinyin;
    }
}
