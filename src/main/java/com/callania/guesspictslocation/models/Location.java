/*
 * Holds one place's data: country, city, name, picture name and two links, a description, map
 * coordinates as a Google Maps LatLng, two float values and a URL. Every field is set once in the
 * constructor and only read afterwards, since the class has no setters, so a Location keeps
 * whatever it was built with.
 */
package com.callania.guesspictslocation.models;

import com.google.android.gms.maps.model.LatLng;

public class Location {//class which contained the location parameters

    //data variables
    private String country;
    private String city;
    private String locationName;
    private String picture_name;
    private String picture_original_link;//link to the original source of the picture
    private String picture_licence_link;
    private String description;
    /**
     * Keeps the LatLng reference passed in without copying or checking it, so a null is stored as
     * is.
     */
    private LatLng locationLatLng;
    private float tilt;
    private float bearing;
    private String streetViewUrl;

    /**
     * Takes eleven values in a fixed order, with several Strings next to each other, so callers
     * must match positions exactly; no argument is checked for null or range.
     */
    public Location(String country, String city, String locationName, String picture_name, String picture_original_link, String picture_licence_link, String description, LatLng locationLatLng, float tilt, float bearing, String streetViewUrl) {//constructor for the class

        //initialize data variables thanks to constructor data
        this.country = country;
        this.city = city;
        this.locationName = locationName;
        this.picture_name = picture_name;
        this.picture_original_link = picture_original_link;
        this.picture_licence_link = picture_licence_link;
        this.description = description;
        this.locationLatLng = locationLatLng;
        this.tilt = tilt;
        this.bearing = bearing;
        this.streetViewUrl = streetViewUrl;
    }



    // Getters for the data variables
    public String getCountry() {
        return country;
    }
    public String getCity() {
        return city;
    }
    public String getLocationName() {
        return locationName;
    }

    public String getPicture_original_link() {
        return picture_original_link;
    }
    public String getPicture_licence_link() {
        return picture_licence_link;
    }
    public String getPicture_name() {
        return picture_name;
    }
    public String getDescription() {
        return description;
    }
    public LatLng getLocationLatLng() {
        return locationLatLng;
    }

    /**
     * Tilt and bearing come back exactly as given to the constructor, with no range applied.
     */
    public float getTilt() {
        return tilt;
    }
    public float getBearing() {
        return bearing;
    }
    public String getStreetViewUrl() {
        return streetViewUrl;
    }
}
