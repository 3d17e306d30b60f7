/*
 * Holds one car listing's details as plain fields with getters and setters, and lets the whole
 * object move between Android components by flattening it into a Parcel. writeToParcel writes
 * every field in one fixed sequence, and the protected Parcel constructor reads them back in that
 * same sequence. CREATOR is the entry point the platform calls to rebuild instances, and it hands
 * the Parcel to that constructor. The getters and setters share nothing beyond the fields, so an
 * instance made with the public constructor holds nulls and zeros until filled. The write and read
 * sequences must change together whenever a field is added, removed or retyped.
 */
package com.solrebex.zfb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Implementing Parcelable lets an instance go into an Intent extra or Bundle and come back on the
 * other side. That takes three pieces working together: writeToParcel, the Parcel constructor and
 * the static CREATOR.
 */
public class CarDetailBean implements Parcelable {
    /**
     * String fields stay null, and int or double fields stay 0, until a setter or the Parcel
     * constructor assigns them. A null string survives the Parcel round trip as null.
     */
    private String car;
    private String interior;
    private String phone;
    private String othercar;
    /**
     * Prices are doubles grouped under the photo, first and other prefixes plus an unprefixed set,
     * each with base, out time and out distance variants. Each one is written with writeDouble and
     * must be read back with readDouble.
     */
    private double photobaseprice;
    /**
     * deposit is an int, unlike the double prices, so it goes through writeInt and readInt.
     */
    private int deposit;
    private double firstbaseprice;
    private String photocartype;
    private String state;
    private String licensereverse;
    private String othercartype;
    private int type;
    private String firstcarnumber;
    /**
     * Location is kept as city and county plus citycode, cityname and countyname strings. Nothing
     * in this class keeps them consistent, so a caller that sets one must set the related ones
     * itself.
     */
    private String city;
    private double firstouttimeprice;
    private String id;
    private String title;
    private String time;
    private double firstoutdistanceprice;
    private String description;
    private String licensepositive;
    private double otherouttimeprice;
    /**
     * collectionstate is one of four int fields, with deposit, type and maxothernumber. All four
     * go through writeInt and readInt.
     */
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
     * image is the only list field. It sits beside the single-string image1, image2 and image3
     * fields and is flattened with writeStringList rather than writeString.
     */
    private List<String> image;
    private String othercolor;
    private String firstcolor;
    private String firstnumber;
    private String othernumber;
    private double firstprice;
    private double photoprice;
    private String cartype;
    private double outtimeprice;
    private double baseprice;
    private String carnumber;
    private String number;
    private double outdistanceprice;
    private String color;

    public String getInterior() {
        return interior;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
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

    /**
     * Returns the stored list itself, so a caller that edits it also changes this bean's content.
     */
    public List<String> getImage() {
        return image;
    }

    /**
     * Keeps the caller's list reference without copying it. A null list is accepted and is written
     * to the Parcel as null.
     */
    public void setImage(List<String> image) {
        this.image = image;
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

    public double getFirstprice() {
        return firstprice;
    }

    public void setFirstprice(double firstprice) {
        this.firstprice = firstprice;
    }

    public double getPhotoprice() {
        return photoprice;
    }

    public void setPhotoprice(double photoprice) {
        this.photoprice = photoprice;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public double getOuttimeprice() {
        return outtimeprice;
    }

    public void setOuttimeprice(double outtimeprice) {
        this.outtimeprice = outtimeprice;
    }

    public double getBaseprice() {
        return baseprice;
    }

    public void setBaseprice(double baseprice) {
        this.baseprice = baseprice;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Empty public constructor for building a bean and filling it through setters. The protected
     * constructor below is reached through CREATOR when unparceling.
     */
    public CarDetailBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor, so no special-content flag
        // applies.
        return 0;
    }

    /**
     * Writes all 60 fields, in declaration order. A Parcel stores no names or tags, so each value
     * is identified only by its position in the stream.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // car is the first value in the stream and must also be the first value read in the Parcel
        // constructor.
        dest.writeString(this.car);
        dest.writeString(this.interior);
        dest.writeString(this.phone);
        dest.writeString(this.othercar);
        // Example: the stream here goes double photobaseprice, int deposit, double firstbaseprice.
        // If the reader took deposit with readDouble, it would consume the int plus following
        // bytes, and every later field would come out shifted and wrong.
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
        // writeStringList records the list length before the elements, or -1 for a null list, so
        // the reader can restore a list of the right size or restore null.
        dest.writeStringList(this.image);
        dest.writeString(this.othercolor);
        dest.writeString(this.firstcolor);
        dest.writeString(this.firstnumber);
        dest.writeString(this.othernumber);
        dest.writeDouble(this.firstprice);
        dest.writeDouble(this.photoprice);
        dest.writeString(this.cartype);
        dest.writeDouble(this.outtimeprice);
        dest.writeDouble(this.baseprice);
        dest.writeString(this.carnumber);
        dest.writeString(this.number);
        dest.writeDouble(this.outdistanceprice);
        // color is written last. Any field appended after it must also be read after color in the
        // Parcel constructor.
        dest.writeString(this.color);
    }

    /**
     * Rebuilds a bean by reading the 60 values in exactly the order writeToParcel wrote them. Each
     * read advances the Parcel's position, so moving or retyping one step changes what every later
     * field receives.
     */
    protected CarDetailBean(Parcel in) {
        this.car = in.readString();
        this.interior = in.readString();
        this.phone = in.readString();
        this.othercar = in.readString();
        // A double read here must match the writeDouble at the same position in writeToParcel.
        // Likewise the readInt for deposit on the next line must match its writeInt.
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
        // createStringArrayList builds a new ArrayList from the length that writeStringList wrote,
        // or returns null when -1 was written. An empty list therefore comes back empty rather
        // than null.
        this.image = in.createStringArrayList();
        this.othercolor = in.readString();
        this.firstcolor = in.readString();
        this.firstnumber = in.readString();
        this.othernumber = in.readString();
        this.firstprice = in.readDouble();
        this.photoprice = in.readDouble();
        this.cartype = in.readString();
        this.outtimeprice = in.readDouble();
        this.baseprice = in.readDouble();
        this.carnumber = in.readString();
        this.number = in.readString();
        this.outdistanceprice = in.readDouble();
        // color is the final read and must stay paired with the final write in writeToParcel.
        this.color = in.readString();
    }

    /**
     * The field must be public, static and named CREATOR so the Android framework can find it when
     * unparceling. createFromParcel delegates to the protected constructor.
     */
    public static final Parcelable.Creator<CarDetailBean> CREATOR = new Parcelable.Creator<CarDetailBean>() {
        @Override
        public CarDetailBean createFromParcel(Parcel source) {
            return new CarDetailBean(source);
        }

        @Override
        public CarDetailBean[] newArray(int size) {
            // Returns an array of the requested length with every slot null, for the platform to
            // fill when unparceling arrays of beans.
            return new CarDetailBean[size];
        }
    };
}
