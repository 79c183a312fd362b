/*
 * Holds the data of one booking as plain mutable fields: the user and an untyped cleaner
 * reference, vehicle and parking details, the mall as an int, pricing with a promocode, payment
 * type and status, and two image strings. Every field has a matching getter and setter that only
 * stores or returns the value, with no validation or derived state, so values set in any order are
 * read back unchanged.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class BookModel extends AppBaseModel {

    private int id;
    private int user_id;
    /**
     * Typed Object, so any value, including null, can be stored; callers must check the runtime
     * type before casting what getCleaner_id returns.
     */
    private Object cleaner_id;
    private String category_id;
    private String model_number;
    private String parking_number;

    private String color;
    /**
     * Stored as an int, so only whole numbers fit; ints default to 0, which is what an unset mall,
     * amount or total_amount reads back as.
     */
    private int mall;
    private int amount;
    private String time_duration;
    private String promocode;
    /**
     * Kept separate from amount and not computed from it or from promocode here; whatever the
     * caller sets is returned as is.
     */
    private int total_amount;
    private String payment_type;
    private String payment_status;


    /**
     * Unlike BookOrderModel, this class has no plate_number field; the plate is held only through
     * plate_image below.
     */
    private String car_image;
    private String plate_image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public Object getCleaner_id() {
        return cleaner_id;
    }

    public void setCleaner_id(Object cleaner_id) {
        this.cleaner_id = cleaner_id;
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

    public String getParking_number() {
        return parking_number;
    }

    public void setParking_number(String parking_number) {
        this.parking_number = parking_number;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getMall() {
        return mall;
    }

    public void setMall(int mall) {
        this.mall = mall;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTime_duration() {
        return time_duration;
    }

    public void setTime_duration(String time_duration) {
        this.time_duration = time_duration;
    }

    public String getPromocode() {
        return promocode;
    }

    public void setPromocode(String promocode) {
        this.promocode = promocode;
    }

    public int getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(int total_amount) {
        this.total_amount = total_amount;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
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
}
