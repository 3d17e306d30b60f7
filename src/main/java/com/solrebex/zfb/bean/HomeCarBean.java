/*
 * Holds one listing row as plain fields with a getter and setter each, filled by whatever parses
 * the list reply and read by the list screens; nothing is checked or derived here. The values the
 * screens compare, type and collectionstate, are ints, while price, number and the car
 * descriptions stay as strings exactly as received.
 */
package com.solrebex.zfb.bean;

/**
 * A listing as the home, search and favourites lists show it. type 0 is a single car, any other a package; collectionstate 1 means in the favourites.
 */
public class HomeCarBean {
    private String id;
    /**
     * An int, so a reply that omits it leaves 0, which the class comment counts as a single car
     * rather than a package.
     */
    private int type;
    private String title;
    private String image;
    /**
     * Kept as text, so no rounding or parsing happens here; any sum or comparison must parse it
     * first.
     */
    private String price;
    private String car;
    private String cartype;
    private String number;
    private String othercar;
    private String nickname;
    private String countyname;
    /**
     * Defaults to 0 when unset, which reads as not in the favourites; only the value 1 marks a
     * favourite.
     */
    private int collectionstate;
    /**
     * Defaults to 0 when the reply does not fill it; no conversion is applied here.
     */
    private long createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOthercar() {
        return othercar;
    }

    public void setOthercar(String othercar) {
        this.othercar = othercar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCountyname() {
        return countyname;
    }

    public void setCountyname(String countyname) {
        this.countyname = countyname;
    }

    public int getCollectionstate() {
        return collectionstate;
    }

    public void setCollectionstate(int collectionstate) {
        this.collectionstate = collectionstate;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
