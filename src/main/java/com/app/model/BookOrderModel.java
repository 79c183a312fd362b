/*
 * Carries the same booking fields as BookModel plus a plate_number string, each exposed through a
 * getter and setter that only stores or returns the value. Nothing is checked, defaulted or
 * computed, so ints start at 0 and object fields at null until set, and total_amount is not
 * derived from amount or promocode.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class BookOrderModel extends AppBaseModel {

    private int id;
    private int user_id;
    /**
     * Declared as Object rather than a number or string, so setCleaner_id accepts anything and
     * getCleaner_id gives it back uncast; a caller expecting a specific type must check with
     * instanceof first.
     */
    private Object cleaner_id;
    private String category_id;
    private String model_number;
    /**
     * The one field BookModel lacks; it is independent of plate_image, and setting one does not
     * change the other.
     */
    private String plate_number;
    private String parking_number;
    private String color;
    private int mall;
    /**
     * amount and total_amount are ints, so fractional values cannot be held, and an unset one
     * reads as 0 rather than null, which callers cannot tell apart from a real zero.
     */
    private int amount;
    private String time_duration;
    private String promocode;
    private int total_amount;
    /**
     * payment_type and payment_status are free strings with no allowed set of values enforced
     * here.
     */
    private String payment_type;
    private String payment_status;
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

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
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
