/*
 * Holds one receiving address and carries it between screens in a Parcel. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them (id, the seven strings, then
 * isDefault). CREATOR rebuilds instances from that stream.
 */
package com.dratara.zshop.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One receiving address. isDefault is 1 for the default address, else 0. Parcelable because
 * screens pass it in Intents ("Address", "AddressModel").
 */
public class AddressModel implements Parcelable {

    private int id;
    private String username;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String address;
    private String remarks;
    private int isDefault;

    public AddressModel() {
    }

    /**
     * Must read with the same order and types as writeToParcel. A new field has to go in the same
     * place in both methods, or every later value is read shifted.
     */
    protected AddressModel(Parcel in) {
        id = in.readInt();
        username = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        address = in.readString();
        remarks = in.readString();
        isDefault = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(username);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(address);
        dest.writeString(remarks);
        dest.writeInt(isDefault);
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Required by Parcelable: the platform looks up this static field to rebuild an AddressModel,
     * or an array of them, from an Intent extra.
     */
    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel in) {
            return new AddressModel(in);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
