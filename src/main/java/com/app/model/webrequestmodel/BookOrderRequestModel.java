/*
 * Carries the fields for placing a booking: vehicle details, location, timing and parking spot.
 */
package com.app.model.webrequestmodel;

import java.io.File;

/**
 * Every field is a String except the two images and the amount. The images are held as File
 * references and the amount as a Double, so an unset amount is null rather than zero.
 */
public class BookOrderRequestModel extends AppBaseRequestModel {

    public String user_id;
    public String category_id;
    public File car_image;
    public File plate_image;
    public String model_number;
    public String color;
    public String plate_number;
    public String promocode;
    public Double amount;

    /* common field */

    public String preferred_date_time;
    public String preferred_date_time_string;
    public String booking_address;
    public String mall_id;
    public String longitude ;
    public String latitude ;
    public String landmark;
    public String booking_type;
    public String time_duration;

    // car parking
    public String parking_floor ;
    public String parking_number;
}
