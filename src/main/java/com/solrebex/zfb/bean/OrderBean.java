/*
 * Holds one order record as a flat set of fields and moves it between Android components as a
 * Parcelable. Data comes in through the setters, or through CREATOR, which hands a Parcel to the
 * protected constructor. It goes out through the getters or writeToParcel. writeToParcel and the
 * Parcel constructor must handle the same fields with the same types in the same sequence, because
 * a Parcel carries values by position, not by name. The class keeps no shared state and validates
 * nothing, so any string may be null and any number may be zero.
 */
package com.solrebex.zfb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mutable value object: each field has a getter and a setter, and none of them checks or
 * converts its argument, so whatever a caller stores is exactly what writeToParcel later sends.
 */
public class OrderBean implements Parcelable{

    /**
     * The order of these declarations does not match the parcel order. Only the sequence inside
     * writeToParcel and the Parcel constructor matters, so fields can be reordered here freely but
     * not there.
     */
    private String driverphone;
    /**
     * Each location is a separate latitude double and longitude double, declared apart
     * (gatherlongitude sits further down) and set individually. A pair can therefore be half
     * filled, for example latitude set while longitude is still 0.0.
     */
    private double gatherlatitude;
    private String gatheraddress;
    private String drivername;
    private String startaddress;
    /**
     * This time value and gathertime, endtime, time, ordertime and the three arrive fields are all
     * raw longs. Nothing in this class interprets, converts or formats them.
     */
    private long starttime;
    private String title;
    private String type;
    private double endlongitude;
    private double startlongitude;
    private String ordercode;
    /**
     * Amounts such as price and deposit are held as strings. The class never parses them, so any
     * numeric conversion, and handling of an empty or null value, is left to the caller.
     */
    private String price;
    private String identity;
    private String endaddress;
    private String id;
    /**
     * state is an int, while oldstate further down is a String. The class keeps the two
     * independent and never copies one into the other.
     */
    private int state;
    private String adcode;
    private String userphone;
    private long gathertime;
    private long endtime;
    private String othernumber;
    private double startlatitude;
    /**
     * Image references are plain strings: image1 here plus one each for gather, start and end
     * below. Each is written with writeString, so any of them may be null.
     */
    private String image1;
    private String countyname;
    private double gatherlongitude;
    private String carnumber;
    private String othercar;
    private double endlatitude;
    private String deposit;
    private long time;
    private String username;
    /**
     * usetime and usedistance are Strings here, whereas OrderDto holds values with the same names
     * as ints. Copying between the two classes needs an explicit conversion.
     */
    private String usetime;
    private int arrivetype;
    private String usedistance;
    private String userremark;
    private int usetype;

    private long arrivegather;
    private long arrivestart;
    private long arriveend;

    private String gatherimage;
    private String startimage;
    private String endimage;

    private long ordertime;

    private String oldstate;

    public String getDriverphone() {
        return driverphone;
    }

    public void setDriverphone(String driverphone) {
        this.driverphone = driverphone;
    }

    public String getOldstate() {
        return oldstate;
    }

    public void setOldstate(String oldstate) {
        this.oldstate = oldstate;
    }

    public String getUsetime() {
        return usetime;
    }

    public int getArrivetype() {
        return arrivetype;
    }

    public void setArrivetype(int arrivetype) {
        this.arrivetype = arrivetype;
    }

    public String getGatherimage() {
        return gatherimage;
    }

    public void setGatherimage(String gatherimage) {
        this.gatherimage = gatherimage;
    }

    public String getStartimage() {
        return startimage;
    }

    public void setStartimage(String startimage) {
        this.startimage = startimage;
    }

    public String getEndimage() {
        return endimage;
    }

    public void setEndimage(String endimage) {
        this.endimage = endimage;
    }

    public void setUsetime(String usetime) {
        this.usetime = usetime;
    }

    public String getUsedistance() {
        return usedistance;
    }

    public void setUsedistance(String usedistance) {
        this.usedistance = usedistance;
    }

    public String getUserremark() {
        return userremark;
    }

    public void setUserremark(String userremark) {
        this.userremark = userremark;
    }

    public int getUsetype() {
        return usetype;
    }

    public void setUsetype(int usetype) {
        this.usetype = usetype;
    }

    public double getGatherlatitude() {
        return gatherlatitude;
    }

    public void setGatherlatitude(double gatherlatitude) {
        this.gatherlatitude = gatherlatitude;
    }

    public String getGatheraddress() {
        return gatheraddress;
    }

    public void setGatheraddress(String gatheraddress) {
        this.gatheraddress = gatheraddress;
    }

    public String getDrivername() {
        return drivername;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public String getStartaddress() {
        return startaddress;
    }

    public void setStartaddress(String startaddress) {
        this.startaddress = startaddress;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getEndlongitude() {
        return endlongitude;
    }

    public void setEndlongitude(double endlongitude) {
        this.endlongitude = endlongitude;
    }

    public double getStartlongitude() {
        return startlongitude;
    }

    public void setStartlongitude(double startlongitude) {
        this.startlongitude = startlongitude;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getEndaddress() {
        return endaddress;
    }

    public void setEndaddress(String endaddress) {
        this.endaddress = endaddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public long getGathertime() {
        return gathertime;
    }

    public void setGathertime(long gathertime) {
        this.gathertime = gathertime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getOthernumber() {
        return othernumber;
    }

    public void setOthernumber(String othernumber) {
        this.othernumber = othernumber;
    }

    public double getStartlatitude() {
        return startlatitude;
    }

    public void setStartlatitude(double startlatitude) {
        this.startlatitude = startlatitude;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getCountyname() {
        return countyname;
    }

    public void setCountyname(String countyname) {
        this.countyname = countyname;
    }

    public double getGatherlongitude() {
        return gatherlongitude;
    }

    public void setGatherlongitude(double gatherlongitude) {
        this.gatherlongitude = gatherlongitude;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public String getOthercar() {
        return othercar;
    }

    public void setOthercar(String othercar) {
        this.othercar = othercar;
    }

    public double getEndlatitude() {
        return endlatitude;
    }

    public void setEndlatitude(double endlatitude) {
        this.endlatitude = endlatitude;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getArrivegather() {
        return arrivegather;
    }

    public void setArrivegather(long arrivegather) {
        this.arrivegather = arrivegather;
    }

    public long getArrivestart() {
        return arrivestart;
    }

    public void setArrivestart(long arrivestart) {
        this.arrivestart = arrivestart;
    }

    public long getArriveend() {
        return arriveend;
    }

    public void setArriveend(long arriveend) {
        this.arriveend = arriveend;
    }

    public long getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(long ordertime) {
        this.ordertime = ordertime;
    }

    /**
     * Leaves every string null and every number at 0 or 0.0; the fields are then filled one by one
     * through the setters.
     */
    public OrderBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so the parcel needs no special-content
        // flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and the matching readString returns null, so null strings
        // survive the round trip. A new field needs a write here and a read at the same position
        // in the constructor. Otherwise every later read shifts and picks up bytes of the wrong
        // type.
        dest.writeString(this.driverphone);
        dest.writeDouble(this.gatherlatitude);
        dest.writeString(this.gatheraddress);
        dest.writeString(this.drivername);
        dest.writeString(this.startaddress);
        dest.writeLong(this.starttime);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeDouble(this.endlongitude);
        dest.writeDouble(this.startlongitude);
        dest.writeString(this.ordercode);
        dest.writeString(this.price);
        dest.writeString(this.identity);
        dest.writeString(this.endaddress);
        dest.writeString(this.id);
        dest.writeInt(this.state);
        dest.writeString(this.adcode);
        dest.writeString(this.userphone);
        dest.writeLong(this.gathertime);
        dest.writeLong(this.endtime);
        dest.writeString(this.othernumber);
        dest.writeDouble(this.startlatitude);
        dest.writeString(this.image1);
        dest.writeString(this.countyname);
        dest.writeDouble(this.gatherlongitude);
        dest.writeString(this.carnumber);
        dest.writeString(this.othercar);
        dest.writeDouble(this.endlatitude);
        dest.writeString(this.deposit);
        dest.writeLong(this.time);
        dest.writeString(this.username);
        dest.writeString(this.usetime);
        dest.writeInt(this.arrivetype);
        dest.writeString(this.usedistance);
        dest.writeString(this.userremark);
        dest.writeInt(this.usetype);

        // New values go at the end on both sides, so existing positions keep their meaning. These
        // four longs and four strings come last here and in the reader.
        dest.writeLong(this.arrivegather);
        dest.writeLong(this.arrivestart);
        dest.writeLong(this.arriveend);

        dest.writeLong(this.ordertime);
        dest.writeString(this.oldstate);
        dest.writeString(this.gatherimage);
        dest.writeString(this.startimage);
        dest.writeString(this.endimage);
    }

    /**
     * Mirror of writeToParcel: 44 reads, matching the 44 writes in type and order. It is protected
     * so outside code creates instances through CREATOR.
     */
    protected OrderBean(Parcel in) {
        this.driverphone = in.readString();
        // The read type at each position must equal the write type. After driverphone's string
        // comes gatherlatitude's double, so a readString here would misread the bytes meant for a
        // double, and every value after it would come out wrong.
        this.gatherlatitude = in.readDouble();
        this.gatheraddress = in.readString();
        this.drivername = in.readString();
        this.startaddress = in.readString();
        this.starttime = in.readLong();
        this.title = in.readString();
        this.type = in.readString();
        this.endlongitude = in.readDouble();
        this.startlongitude = in.readDouble();
        this.ordercode = in.readString();
        this.price = in.readString();
        this.identity = in.readString();
        this.endaddress = in.readString();
        this.id = in.readString();
        this.state = in.readInt();
        this.adcode = in.readString();
        this.userphone = in.readString();
        this.gathertime = in.readLong();
        this.endtime = in.readLong();
        this.othernumber = in.readString();
        this.startlatitude = in.readDouble();
        this.image1 = in.readString();
        this.countyname = in.readString();
        this.gatherlongitude = in.readDouble();
        this.carnumber = in.readString();
        this.othercar = in.readString();
        this.endlatitude = in.readDouble();
        this.deposit = in.readString();
        this.time = in.readLong();
        this.username = in.readString();
        this.usetime = in.readString();
        this.arrivetype = in.readInt();
        this.usedistance = in.readString();
        this.userremark = in.readString();
        this.usetype = in.readInt();
        this.arrivegather = in.readLong();
        this.arrivestart = in.readLong();
        this.arriveend = in.readLong();
        this.ordertime = in.readLong();
        this.oldstate = in.readString();
        this.gatherimage = in.readString();
        this.startimage = in.readString();
        this.endimage = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR by reflection to rebuild an
     * OrderBean from a Parcel. createFromParcel simply delegates to the protected constructor.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel source) {
            return new OrderBean(source);
        }

        @Override
        public OrderBean[] newArray(int size) {
            // Returns an array of the requested length filled with nulls; the framework uses it
            // when unparcelling arrays of this type.
            return new OrderBean[size];
        }
    };
}
