/*
 * Holds one past booking with its vehicle, parking, user, mall, cleaner, payment and date fields,
 * each with a plain getter and setter. It implements Parcelable so an instance can be flattened
 * into an Android Parcel and rebuilt: writeToParcel writes all 26 fields in declaration order, and
 * the protected Parcel constructor reads them back in exactly that order, with CREATOR as the
 * entry point Android calls to do the rebuild. Unlike the booking models, cleaner_id and
 * total_amount are strings here.
 */
package com.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.appbase.AppBaseModel;

public class OrderHistoryModel extends AppBaseModel implements Parcelable {

    /**
     * id, booking_id and mall_id are the only ints; they are written with writeInt and every other
     * field with writeString, and each read must use the matching type at the same position.
     */
    private int id;
    private int booking_id;
    private String category_id;
    private String model_number;
    private String plate_number;
    private String car_image;
    private String plate_image;
    private String parking_number;
    private String parking_floor;
    private String color;
    private String user_name;
    private String user_phone;
    private String current_location;
    private int mall_id;
    private String mall_name;
    private String mall_image;
    /**
     * A String here, whereas the booking models keep cleaner_id as Object; total_amount likewise
     * is a String, so no arithmetic can be done on it without parsing.
     */
    private String cleaner_id;
    private String cleaner_name;
    private String total_amount;
    private String payment_type;
    private String status;
    /**
     * The five fields from mall_address down are declared last and are also the last five written
     * and read, so a new field should be added to both parcel methods at the same position.
     */
    private String mall_address;
    private String preferred_date_time;
    private String booking_type;
    private String booking_date;
    private String category_name;

    public String getBooking_type() {
        return booking_type;
    }

    public void setBooking_type(String booking_type) {
        this.booking_type = booking_type;
    }

    public String getPreferred_date_time() {
        return preferred_date_time;
    }

    public void setPreferred_date_time(String preferred_date_time) {
        this.preferred_date_time = preferred_date_time;
    }

    public String getBooking_date() {
        return booking_date;
    }

    public void setBooking_date(String booking_date) {
        this.booking_date = booking_date;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getMall_address() {
        return mall_address;
    }

    public void setMall_address(String mall_address) {
        this.mall_address = mall_address;
    }

    /**
     * An explicit no-arg constructor is needed because declaring the Parcel constructor removes
     * Java's implicit default one; it leaves ints at 0 and strings at null.
     */
    public OrderHistoryModel(){

    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(int booking_id) {
        this.booking_id = booking_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getModel_number() {
        return model_number;
    }

    public void setModel_number(String model_number) {
        this.model_number = model_number;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getCar_image() {
        return car_image;
    }

    public void setCar_image(String car_image) {
        this.car_image = car_image;
    }

    public String getPlate_image() {
        return plate_image;
    }

    public void setPlate_image(String plate_image) {
        this.plate_image = plate_image;
    }

    public String getParking_number() {
        return parking_number;
    }

    public void setParking_number(String parking_number) {
        this.parking_number = parking_number;
    }

    public String getParking_floor() {
        return parking_floor;
    }

    public void setParking_floor(String parking_floor) {
        this.parking_floor = parking_floor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getCurrent_location() {
        return current_location;
    }

    public void setCurrent_location(String current_location) {
        this.current_location = current_location;
    }

    public int getMall_id() {
        return mall_id;
    }

    public void setMall_id(int mall_id) {
        this.mall_id = mall_id;
    }

    public String getMall_name() {
        return mall_name;
    }

    public void setMall_name(String mall_name) {
        this.mall_name = mall_name;
    }

    public String getMall_image() {
        return mall_image;
    }

    public void setMall_image(String mall_image) {
        this.mall_image = mall_image;
    }

    public String getCleaner_id() {
        return cleaner_id;
    }

    public void setCleaner_id(String cleaner_id) {
        this.cleaner_id = cleaner_id;
    }

    public String getCleaner_name() {
        return cleaner_name;
    }

    public void setCleaner_name(String cleaner_name) {
        this.cleaner_name = cleaner_name;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns 0, declaring that the parcelled data holds no file descriptors; every field is a
     * primitive or a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor replays; a Parcel stores
     * values by position with no names, so reordering, adding or removing a write here without the
     * same change there shifts every later read onto the wrong field. Null strings are allowed,
     * since writeString records them and readString returns null. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.booking_id);
        dest.writeString(this.category_id);
        dest.writeString(this.model_number);
        dest.writeString(this.plate_number);
        dest.writeString(this.car_image);
        dest.writeString(this.plate_image);
        dest.writeString(this.parking_number);
        dest.writeString(this.parking_floor);
        dest.writeString(this.color);
        dest.writeString(this.user_name);
        dest.writeString(this.user_phone);
        dest.writeString(this.current_location);
        dest.writeInt(this.mall_id);
        dest.writeString(this.mall_name);
        dest.writeString(this.mall_image);
        dest.writeString(this.cleaner_id);
        dest.writeString(this.cleaner_name);
        dest.writeString(this.total_amount);
        dest.writeString(this.payment_type);
        dest.writeString(this.status);
        dest.writeString(this.mall_address);
        dest.writeString(this.preferred_date_time);
        dest.writeString(this.booking_type);
        dest.writeString(this.booking_date);
        dest.writeString(this.category_name);
    }

    /**
     * Rebuilds an instance by reading in the same order as writeToParcel: the first two readInt
     * calls give id and booking_id, then eleven readString calls run up to current_location, and
     * the third readInt yields mall_id. Being protected, it is reached from other packages only
     * through CREATOR or a subclass.
     */
    protected OrderHistoryModel(Parcel in) {
        this.id = in.readInt();
        this.booking_id = in.readInt();
        this.category_id = in.readString();
        this.model_number = in.readString();
        this.plate_number = in.readString();
        this.car_image = in.readString();
        this.plate_image = in.readString();
        this.parking_number = in.readString();
        this.parking_floor = in.readString();
        this.color = in.readString();
        this.user_name = in.readString();
        this.user_phone = in.readString();
        this.current_location = in.readString();
        this.mall_id = in.readInt();
        this.mall_name = in.readString();
        this.mall_image = in.readString();
        this.cleaner_id = in.readString();
        this.cleaner_name = in.readString();
        this.total_amount = in.readString();
        this.payment_type = in.readString();
        this.status = in.readString();
        this.mall_address = in.readString();
        this.preferred_date_time = in.readString();
        this.booking_type = in.readString();
        this.booking_date = in.readString();
        this.category_name = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, so it must
     * keep that name and type; createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<OrderHistoryModel> CREATOR = new Parcelable.Creator<OrderHistoryModel>() {
        @Override
        public OrderHistoryModel createFromParcel(Parcel source) {
            return new OrderHistoryModel(source);
        }

        // Allocates an array of size slots, each null until filled by the caller.
        @Override
        public OrderHistoryModel[] newArray(int size) {
            return new OrderHistoryModel[size];
        }
    };
}
