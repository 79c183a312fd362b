package com.app.model;

/**
 * A mall near the user (id 32), shown as a mall card (id, name, address, full_image_path, rating).
 */
public class GetMallByUserModel extends MallsCategoryModel {
}
