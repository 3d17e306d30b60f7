/*
 * Carries one record's text fields, prices, counters and image references, and moves it between
 * Android components through the Parcelable protocol. Plain getters and setters read and replace
 * each field with no checking. writeToParcel flattens every field into a Parcel in one fixed
 * sequence, and the protected Parcel constructor, reached through CREATOR, reads them back in
 * exactly that sequence. The two sequences must stay in step: a Parcel holds no field names, so
 * one mismatched read shifts every value after it.
 */
package com.solrebex.zfb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SignCarDetailBean implements Parcelable {

    /**
     * Android looks up this public static field named CREATOR when unparceling; without it,
     * reading the object back from an Intent or Bundle fails at runtime.
     */
    public static final Creator<SignCarDetailBean> CREATOR = new Creator<SignCarDetailBean>() {
        @Override
        public SignCarDetailBean createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which holds the read sequence that
            // must mirror writeToParcel.
            return new SignCarDetailBean(in);
        }

        @Override
        public SignCarDetailBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the platform fills the
            // slots when it unparcels arrays of this type.
            return new SignCarDetailBean[size];
        }
    };

    private String title;
    private String car;
    private String interior;
    private String phone;
    /**
     * Prices are double and go through writeDouble/readDouble, while deposit, state, type and
     * collectionstate are int and go through writeInt/readInt. Changing any field's type means
     * changing both its write call and its read call.
     */
    private double photoprice;
    private int deposit;
    private int state;
    private String licensereverse;
    private String cartype;
    private int type;
    private String city;
    private double outtimeprice;
    private String id;
    private String time;
    private double baseprice;
    private String licensepositive;
    private int collectionstate;
    private String carnumber;
    private String nickname;
    private String number;
    private double outdistanceprice;
    private String content;
    private String image2;
    private String countyname;
    private String citycode;
    private String cityname;
    private String image1;
    private String county;
    private String color;
    private double firstprice;
    private String image3;
    /**
     * Held separately from image1, image2 and image3, and the class keeps no link between them. A
     * null list survives a Parcel round trip as null, not as an empty list.
     */
    private List<String> image;
    private String howchoose;
    private String description;
    private String protection;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCountyname() {
        return countyname;
    }

    public void setCountyname(String countyname) {
        this.countyname = countyname;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getInterior() {
        return interior;
    }

    public void setInterior(String interior) {
        this.interior = interior;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getPhotoprice() {
        return photoprice;
    }

    public void setPhotoprice(double photoprice) {
        this.photoprice = photoprice;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getLicensereverse() {
        return licensereverse;
    }

    public void setLicensereverse(String licensereverse) {
        this.licensereverse = licensereverse;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getOuttimeprice() {
        return outtimeprice;
    }

    public void setOuttimeprice(double outtimeprice) {
        this.outtimeprice = outtimeprice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getBaseprice() {
        return baseprice;
    }

    public void setBaseprice(double baseprice) {
        this.baseprice = baseprice;
    }

    public String getLicensepositive() {
        return licensepositive;
    }

    public void setLicensepositive(String licensepositive) {
        this.licensepositive = licensepositive;
    }

    public int getCollectionstate() {
        return collectionstate;
    }

    public void setCollectionstate(int collectionstate) {
        this.collectionstate = collectionstate;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public double getOutdistanceprice() {
        return outdistanceprice;
    }

    public void setOutdistanceprice(double outdistanceprice) {
        this.outdistanceprice = outdistanceprice;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public double getFirstprice() {
        return firstprice;
    }

    public void setFirstprice(double firstprice) {
        this.firstprice = firstprice;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getHowchoose() {
        return howchoose;
    }

    public void setHowchoose(String howchoose) {
        this.howchoose = howchoose;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Leaves every String and the list null and every number zero until the setters fill them.
     */
    public SignCarDetailBean() {
    }

    public String getProtection() {
        return protection;
    }

    public void setProtection(String protection) {
        this.protection = protection;
    }


    /**
     * Returns 0 because no field is a file descriptor; the CONTENTS_FILE_DESCRIPTOR bit only
     * matters for objects that parcel descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. The 35 writes here must match the 35 reads in the Parcel
        // constructor one for one. A null String is written as a null marker and read back as
        // null.
        dest.writeString(this.title);
        dest.writeString(this.car);
        dest.writeString(this.interior);
        dest.writeString(this.phone);
        dest.writeDouble(this.photoprice);
        dest.writeInt(this.deposit);
        dest.writeInt(this.state);
        dest.writeString(this.licensereverse);
        dest.writeString(this.cartype);
        dest.writeInt(this.type);
        dest.writeString(this.city);
        dest.writeDouble(this.outtimeprice);
        dest.writeString(this.id);
        dest.writeString(this.time);
        dest.writeDouble(this.baseprice);
        dest.writeString(this.licensepositive);
        dest.writeInt(this.collectionstate);
        dest.writeString(this.carnumber);
        dest.writeString(this.nickname);
        dest.writeString(this.number);
        dest.writeDouble(this.outdistanceprice);
        dest.writeString(this.content);
        dest.writeString(this.image2);
        // countyname, citycode and cityname are written here, after image2, rather than in their
        // declaration order. Only the write order matters, and the reader follows it at the same
        // position.
        dest.writeString(this.countyname);
        dest.writeString(this.citycode);
        dest.writeString(this.cityname);
        dest.writeString(this.image1);
        dest.writeString(this.county);
        dest.writeString(this.color);
        dest.writeDouble(this.firstprice);
        dest.writeString(this.image3);
        // writeStringList records the list size, or a null marker, and then each element, so
        // createStringArrayList can rebuild it. For example, the list [a, b] becomes a count of 2
        // followed by two strings.
        dest.writeStringList(this.image);
        dest.writeString(this.howchoose);
        dest.writeString(this.description);
        dest.writeString(this.protection);
    }

    /**
     * Rebuilds an instance from a Parcel that is positioned at the start of data produced by
     * writeToParcel; in the code shown it is reached only through CREATOR.
     */
    protected SignCarDetailBean(Parcel in) {
        // Reads must run in exactly the order writeToParcel wrote them. For example, swapping the
        // photoprice and deposit reads would take part of the double's 8 bytes as an int and
        // misalign every later field.
        this.title = in.readString();
        this.car = in.readString();
        this.interior = in.readString();
        this.phone = in.readString();
        this.photoprice = in.readDouble();
        this.deposit = in.readInt();
        this.state = in.readInt();
        this.licensereverse = in.readString();
        this.cartype = in.readString();
        this.type = in.readInt();
        this.city = in.readString();
        this.outtimeprice = in.readDouble();
        this.id = in.readString();
        this.time = in.readString();
        this.baseprice = in.readDouble();
        this.licensepositive = in.readString();
        this.collectionstate = in.readInt();
        this.carnumber = in.readString();
        this.nickname = in.readString();
        this.number = in.readString();
        this.outdistanceprice = in.readDouble();
        this.content = in.readString();
        this.image2 = in.readString();
        this.countyname = in.readString();
        this.citycode = in.readString();
        this.cityname = in.readString();
        this.image1 = in.readString();
        this.county = in.readString();
        this.color = in.readString();
        this.firstprice = in.readDouble();
        this.image3 = in.readString();
        // createStringArrayList builds a new ArrayList, or returns null if a null list was
        // written, so the restored object does not share its list with the sender.
        this.image = in.createStringArrayList();
        this.howchoose = in.readString();
        this.description = in.readString();
        this.protection = in.readString();
    }
}
