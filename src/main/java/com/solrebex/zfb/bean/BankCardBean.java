/*
 * Data holder for a bank card that can be passed in Intents or Bundles as a Parcelable. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.solrebex.zfb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bank card of the user (members/accountlist).
 */
public class BankCardBean implements Parcelable {
    private String id;
    private String account_number;
    private String branch_bank_name;

    /**
     * Empty constructor for building a card through the setters.
     */
    public BankCardBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getBranch_bank_name() {
        return branch_bank_name;
    }

    public void setBranch_bank_name(String branch_bank_name) {
        this.branch_bank_name = branch_bank_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, account number and branch name in that order, and the protected constructor
        // reads them back in that same order. A new field must be added to both.
        dest.writeString(this.id);
        dest.writeString(this.account_number);
        dest.writeString(this.branch_bank_name);
    }

    protected BankCardBean(Parcel in) {
        this.id = in.readString();
        this.account_number = in.readString();
        this.branch_bank_name = in.readString();
    }

    /**
     * Android's Parcelable unmarshalling looks up CREATOR by name, so it must stay a public static
     * final field.
     */
    public static final Creator<BankCardBean> CREATOR = new Creator<BankCardBean>() {
        @Override
        public BankCardBean createFromParcel(Parcel source) {
            return new BankCardBean(source);
        }

        @Override
        public BankCardBean[] newArray(int size) {
            return new BankCardBean[size];
        }
    };
}
