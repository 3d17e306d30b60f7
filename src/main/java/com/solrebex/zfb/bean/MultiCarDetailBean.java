/*
 * Holds one record's values in private fields behind plain getters and setters, and makes the
 * record Parcelable so Android can flatten it into a Parcel and rebuild it, for example inside an
 * Intent or Bundle. Serialization is a fixed-order round trip. writeToParcel appends all fifty
 * fields in one sequence, and the protected Parcel constructor reads them back in exactly that
 * sequence. The static CREATOR is what the framework calls to run that constructor. No method
 * validates or converts anything: setters store what they are given and getters return it
 * unchanged.
 */
package com.solrebex.zfb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Prices are doubles and counts are ints, so a number that was never set reads as 0 or 0.0 rather
 * than null. Unset String fields and the image list read as null. Callers therefore cannot tell an
 * explicit zero price from a missing one.
 */
public class MultiCarDetailBean implements Parcelable {

    private String interior;
    private String phone;
    private String othercar;
    /**
     * The prices come in three parallel sets by prefix (photo, first, other), each with a base,
     * outtime and outdistance value. That makes nine doubles, each written with writeDouble and
     * read with readDouble, so fractional amounts come back exactly.
     */
    private double photobaseprice;
    /**
     * Holds whole numbers only and is parceled with writeInt and readInt. Switching it to double
     * means changing both the write and the read to the double variants at the same position.
     */
    private int deposit;
    private double firstbaseprice;
    private String photocartype;
    private String state;
    private String licensereverse;
    private String othercartype;
    /**
     * type, collectionstate and maxothernumber are ints here. MyMultiCarBean keeps type and
     * maxothernumber as Strings, so moving values between the two classes needs a conversion.
     */
    private int type;
    private String firstcarnumber;
    private String city;
    private double firstouttimeprice;
    private String id;
    private String title;
    private String time;
    private double firstoutdistanceprice;
    private String description;
    private String licensepositive;
    private double otherouttimeprice;
    private int collectionstate;
    private String protection;
    private String nickname;
    private String photocarnumber;
    private double photoouttimeprice;
    private int maxothernumber;
    private String content;
    private String photocar;
    private String image2;
    private String image1;
    private String othercarnumber;
    private String howchoose;
    private String county;
    private String firstid;
    private String otherid;
    private String countyname;
    private String citycode;
    private String cityname;
    private String firstcar;
    private double otheroutdistanceprice;
    private String firstcartype;
    private double otherbaseprice;
    private double photooutdistanceprice;
    private String image3;
    /**
     * Kept separate from image1, image2 and image3. The list is parceled with writeStringList and
     * the three strings one by one, and nothing in this class keeps the list and the strings in
     * sync.
     */
    private List<String> image;
    private String othercolor;
    private String firstcolor;
    private String firstnumber ;
    private String othernumber;

    public String getFirstid() {
        return firstid;
    }

    public void setFirstid(String firstid) {
        this.firstid = firstid;
    }

    public String getOtherid() {
        return otherid;
    }

    public void setOtherid(String otherid) {
        this.otherid = otherid;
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

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this
     * object's state.
     */
    public List<String> getImage() {
        return image;
    }

    /**
     * Stores the caller's reference directly, so later changes the caller makes to that list show
     * up here.
     */
    public void setImage(List<String> image) {
        this.image = image;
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

    public String getOthercar() {
        return othercar;
    }

    public void setOthercar(String othercar) {
        this.othercar = othercar;
    }

    public double getPhotobaseprice() {
        return photobaseprice;
    }

    public void setPhotobaseprice(double photobaseprice) {
        this.photobaseprice = photobaseprice;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public double getFirstbaseprice() {
        return firstbaseprice;
    }

    public void setFirstbaseprice(double firstbaseprice) {
        this.firstbaseprice = firstbaseprice;
    }

    public String getPhotocartype() {
        return photocartype;
    }

    public void setPhotocartype(String photocartype) {
        this.photocartype = photocartype;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLicensereverse() {
        return licensereverse;
    }

    public void setLicensereverse(String licensereverse) {
        this.licensereverse = licensereverse;
    }

    public String getOthercartype() {
        return othercartype;
    }

    public void setOthercartype(String othercartype) {
        this.othercartype = othercartype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFirstcarnumber() {
        return firstcarnumber;
    }

    public void setFirstcarnumber(String firstcarnumber) {
        this.firstcarnumber = firstcarnumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getFirstouttimeprice() {
        return firstouttimeprice;
    }

    public void setFirstouttimeprice(double firstouttimeprice) {
        this.firstouttimeprice = firstouttimeprice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getFirstoutdistanceprice() {
        return firstoutdistanceprice;
    }

    public void setFirstoutdistanceprice(double firstoutdistanceprice) {
        this.firstoutdistanceprice = firstoutdistanceprice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLicensepositive() {
        return licensepositive;
    }

    public void setLicensepositive(String licensepositive) {
        this.licensepositive = licensepositive;
    }

    public double getOtherouttimeprice() {
        return otherouttimeprice;
    }

    public void setOtherouttimeprice(double otherouttimeprice) {
        this.otherouttimeprice = otherouttimeprice;
    }

    public int getCollectionstate() {
        return collectionstate;
    }

    public void setCollectionstate(int collectionstate) {
        this.collectionstate = collectionstate;
    }

    public String getProtection() {
        return protection;
    }

    public void setProtection(String protection) {
        this.protection = protection;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotocarnumber() {
        return photocarnumber;
    }

    public void setPhotocarnumber(String photocarnumber) {
        this.photocarnumber = photocarnumber;
    }

    public double getPhotoouttimeprice() {
        return photoouttimeprice;
    }

    public void setPhotoouttimeprice(double photoouttimeprice) {
        this.photoouttimeprice = photoouttimeprice;
    }

    public int getMaxothernumber() {
        return maxothernumber;
    }

    public void setMaxothernumber(int maxothernumber) {
        this.maxothernumber = maxothernumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhotocar() {
        return photocar;
    }

    public void setPhotocar(String photocar) {
        this.photocar = photocar;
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

    public String getOthercarnumber() {
        return othercarnumber;
    }

    public void setOthercarnumber(String othercarnumber) {
        this.othercarnumber = othercarnumber;
    }

    public String getHowchoose() {
        return howchoose;
    }

    public void setHowchoose(String howchoose) {
        this.howchoose = howchoose;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getFirstcar() {
        return firstcar;
    }

    public void setFirstcar(String firstcar) {
        this.firstcar = firstcar;
    }

    public double getOtheroutdistanceprice() {
        return otheroutdistanceprice;
    }

    public void setOtheroutdistanceprice(double otheroutdistanceprice) {
        this.otheroutdistanceprice = otheroutdistanceprice;
    }

    public String getFirstcartype() {
        return firstcartype;
    }

    public void setFirstcartype(String firstcartype) {
        this.firstcartype = firstcartype;
    }

    public double getOtherbaseprice() {
        return otherbaseprice;
    }

    public void setOtherbaseprice(double otherbaseprice) {
        this.otherbaseprice = otherbaseprice;
    }

    public double getPhotooutdistanceprice() {
        return photooutdistanceprice;
    }

    public void setPhotooutdistanceprice(double photooutdistanceprice) {
        this.photooutdistanceprice = photooutdistanceprice;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getOthercolor() {
        return othercolor;
    }

    public void setOthercolor(String othercolor) {
        this.othercolor = othercolor;
    }

    public String getFirstcolor() {
        return firstcolor;
    }

    public void setFirstcolor(String firstcolor) {
        this.firstcolor = firstcolor;
    }

    public String getFirstnumber() {
        return firstnumber;
    }

    public void setFirstnumber(String firstnumber) {
        this.firstnumber = firstnumber;
    }

    public String getOthernumber() {
        return othernumber;
    }

    public void setOthernumber(String othernumber) {
        this.othernumber = othernumber;
    }

    /**
     * Leaves every String and the list null and every number 0 until setters are called. The
     * Parcel constructor below is the only other way to build an instance.
     */
    public MultiCarDetailBean() {
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so the parcel needs no special-content
        // flag.
        return 0;
    }

    /**
     * A Parcel stores values without names, so meaning comes only from position. This sequence
     * must match the reads in MultiCarDetailBean(Parcel) one for one, in both order and type.
     * Adding, removing or reordering a line here without the same change there shifts every later
     * read onto bytes meant for a different field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed: writeString records null and readString returns null for it,
        // so unset text fields survive the round trip as null.
        dest.writeString(this.interior);
        dest.writeString(this.phone);
        dest.writeString(this.othercar);
        dest.writeDouble(this.photobaseprice);
        dest.writeInt(this.deposit);
        dest.writeDouble(this.firstbaseprice);
        dest.writeString(this.photocartype);
        dest.writeString(this.state);
        dest.writeString(this.licensereverse);
        dest.writeString(this.othercartype);
        dest.writeInt(this.type);
        dest.writeString(this.firstcarnumber);
        dest.writeString(this.city);
        dest.writeDouble(this.firstouttimeprice);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.time);
        dest.writeDouble(this.firstoutdistanceprice);
        dest.writeString(this.description);
        dest.writeString(this.licensepositive);
        dest.writeDouble(this.otherouttimeprice);
        dest.writeInt(this.collectionstate);
        dest.writeString(this.protection);
        dest.writeString(this.nickname);
        dest.writeString(this.photocarnumber);
        dest.writeDouble(this.photoouttimeprice);
        dest.writeInt(this.maxothernumber);
        dest.writeString(this.content);
        dest.writeString(this.photocar);
        dest.writeString(this.image2);
        dest.writeString(this.image1);
        dest.writeString(this.othercarnumber);
        dest.writeString(this.howchoose);
        dest.writeString(this.county);
        dest.writeString(this.firstid);
        dest.writeString(this.otherid);
        dest.writeString(this.countyname);
        dest.writeString(this.citycode);
        dest.writeString(this.cityname);
        dest.writeString(this.firstcar);
        dest.writeDouble(this.otheroutdistanceprice);
        dest.writeString(this.firstcartype);
        dest.writeDouble(this.otherbaseprice);
        dest.writeDouble(this.photooutdistanceprice);
        dest.writeString(this.image3);
        // writeStringList writes the count and then each element. A null list is recorded as such,
        // so createStringArrayList in the constructor returns null for it rather than an empty
        // list.
        dest.writeStringList(this.image);
        // The four fields after the list are read only after the list's count and elements have
        // been consumed. A new field can go anywhere, provided it takes the same slot in both
        // methods.
        dest.writeString(this.othercolor);
        dest.writeString(this.firstcolor);
        dest.writeString(this.firstnumber);
        dest.writeString(this.othernumber);
    }

    /**
     * Rebuilds an instance by reading the fields back in the exact order writeToParcel wrote them.
     * It assumes the Parcel's read position is at the first value written for this object, which
     * holds when it is reached through CREATOR.
     */
    protected MultiCarDetailBean(Parcel in) {
        this.interior = in.readString();
        this.phone = in.readString();
        this.othercar = in.readString();
        // Each read must use the same type as the write at that position. Here readDouble pairs
        // with writeDouble for photobaseprice, and the readInt below pairs with the int written
        // for deposit.
        this.photobaseprice = in.readDouble();
        this.deposit = in.readInt();
        this.firstbaseprice = in.readDouble();
        this.photocartype = in.readString();
        this.state = in.readString();
        this.licensereverse = in.readString();
        this.othercartype = in.readString();
        this.type = in.readInt();
        this.firstcarnumber = in.readString();
        this.city = in.readString();
        this.firstouttimeprice = in.readDouble();
        this.id = in.readString();
        this.title = in.readString();
        this.time = in.readString();
        this.firstoutdistanceprice = in.readDouble();
        this.description = in.readString();
        this.licensepositive = in.readString();
        this.otherouttimeprice = in.readDouble();
        this.collectionstate = in.readInt();
        this.protection = in.readString();
        this.nickname = in.readString();
        this.photocarnumber = in.readString();
        this.photoouttimeprice = in.readDouble();
        this.maxothernumber = in.readInt();
        this.content = in.readString();
        this.photocar = in.readString();
        this.image2 = in.readString();
        this.image1 = in.readString();
        this.othercarnumber = in.readString();
        this.howchoose = in.readString();
        this.county = in.readString();
        this.firstid = in.readString();
        this.otherid = in.readString();
        this.countyname = in.readString();
        this.citycode = in.readString();
        this.cityname = in.readString();
        this.firstcar = in.readString();
        this.otheroutdistanceprice = in.readDouble();
        this.firstcartype = in.readString();
        this.otherbaseprice = in.readDouble();
        this.photooutdistanceprice = in.readDouble();
        this.image3 = in.readString();
        // createStringArrayList builds a new ArrayList from the parcel data, so the rebuilt object
        // does not share its list with the one that was written.
        this.image = in.createStringArrayList();
        this.othercolor = in.readString();
        this.firstcolor = in.readString();
        this.firstnumber = in.readString();
        this.othernumber = in.readString();
    }

    /**
     * The framework finds this field by the name CREATOR, and it must be public, static and final.
     * Renaming it or changing those modifiers makes unparceling this class fail at runtime.
     */
    public static final Parcelable.Creator<MultiCarDetailBean> CREATOR = new Parcelable.Creator<MultiCarDetailBean>() {
        @Override
        public MultiCarDetailBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so a change to the field order only needs to be
            // matched between writeToParcel and that constructor.
            return new MultiCarDetailBean(source);
        }

        @Override
        public MultiCarDetailBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null. The framework fills it
            // when unparceling arrays of this type.
            return new MultiCarDetailBean[size];
        }
    };
}
