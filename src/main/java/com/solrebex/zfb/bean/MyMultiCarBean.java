/*
 * Holds one entry's values as a plain mutable object: thirty-two private fields, each with a
 * getter that returns it and a setter that stores it, with no validation, copying or derived
 * values. Unlike MultiCarDetailBean it is not Parcelable and declares no constructor, so it gets
 * Java's default no-argument constructor. Every field starts null except ynshelf and createDate,
 * which start at 0.
 */
package com.solrebex.zfb.bean;

/**
 * Almost every value, including numeric-looking ones such as carprice and maxothernumber, is a
 * String. Callers must parse them and handle null or non-numeric text themselves; only ynshelf and
 * createDate are primitives.
 */
public class MyMultiCarBean {

    private String id ;
    /**
     * A second identifier alongside id. The class never links or compares the two.
     */
    private String releaseid ;

    private String licensepositive;
    private String licensereverse ;
    private String state ;
    private String title ;
    private String content ;
    /**
     * A String here but an int in MultiCarDetailBean. Comparing the two needs parsing, and a null
     * here has no counterpart there, where an unset int reads as 0.
     */
    private String type ;
    private String othercar ;
    private String othercartype ;
    private String othercarnumber ;
    private String firstcar ;
    private String firstcartype ;
    private String firstcarnumber ;
    private String adcode ;
    private String maxothernumber ;
    private String city ;
    private String citycode ;
    private String countyname ;
    private String cityname ;
    private String county ;
    private String firstid ;
    private String otherid ;
    /**
     * Only a single image string exists here, with no image list and no image2 or image3 as in
     * MultiCarDetailBean.
     */
    private String image1 ;
    private String car ;
    private String carnumber ;
    private String number  ;
    private String cartype  ;
    /**
     * Stored as text, while MultiCarDetailBean keeps its prices as doubles. Double.parseDouble
     * throws on null or non-numeric text, so convert with care.
     */
    private String carprice  ;
    private String color  ;
    /**
     * A primitive int, so an absent value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int ynshelf  ;
    /**
     * Kept as a long rather than a String. getCreateDate returns the raw number, and no unit or
     * time zone is applied in this class.
     */
    private long createDate  ;



    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public int getYnshelf() {
        return ynshelf;
    }

    public void setYnshelf(int ynshelf) {
        this.ynshelf = ynshelf;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getReleaseid() {
        return releaseid;
    }

    public void setReleaseid(String releaseid) {
        this.releaseid = releaseid;
    }

    public String getOthercar() {
        return othercar;
    }

    public void setOthercar(String othercar) {
        this.othercar = othercar;
    }

    public String getOtherid() {
        return otherid;
    }

    public void setOtherid(String otherid) {
        this.otherid = otherid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOthercartype() {
        return othercartype;
    }

    public void setOthercartype(String othercartype) {
        this.othercartype = othercartype;
    }

    public String getLicensereverse() {
        return licensereverse;
    }

    public void setLicensereverse(String licensereverse) {
        this.licensereverse = licensereverse;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFirstcarnumber() {
        return firstcarnumber;
    }

    public void setFirstcarnumber(String firstcarnumber) {
        this.firstcarnumber = firstcarnumber;
    }

    public String getMaxothernumber() {
        return maxothernumber;
    }

    public void setMaxothernumber(String maxothernumber) {
        this.maxothernumber = maxothernumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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

    public String getOthercarnumber() {
        return othercarnumber;
    }

    public void setOthercarnumber(String othercarnumber) {
        this.othercarnumber = othercarnumber;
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

    public String getFirstcar() {
        return firstcar;
    }

    public void setFirstcar(String firstcar) {
        this.firstcar = firstcar;
    }

    public String getFirstcartype() {
        return firstcartype;
    }

    public void setFirstcartype(String firstcartype) {
        this.firstcartype = firstcartype;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getLicensepositive() {
        return licensepositive;
    }

    public void setLicensepositive(String licensepositive) {
        this.licensepositive = licensepositive;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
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

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getCarprice() {
        return carprice;
    }

    public void setCarprice(String carprice) {
        this.carprice = carprice;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
