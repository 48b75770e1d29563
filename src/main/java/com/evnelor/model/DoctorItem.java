/*
 * Holds a doctor's listing and profile fields and implements Parcelable so an instance can travel
 * inside an Intent. writeToParcel writes the fields in a fixed order, and the private Parcel
 * constructor reads them back in the same order. CREATOR exposes that constructor to Android.
 * Adding or moving a field means changing all three places together, or later values are read into
 * the wrong fields.
 */
package com.evnelor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A doctor as listed and profiled; passed between screens under the extra "doctor item".
 */
public class DoctorItem implements Parcelable {

    /**
     * The string fields default to "" and rating defaults to 0.0f, so a freshly built item has no
     * null strings.
     */
    private String id = "";
    private String name = "";
    private String speciality = "";
    private String education = "";
    private String experience = "";
    private String fees = "";
    private String imageUrl = "";
    /**
     * Rating is the only non-string field. It is written and read with the float methods at the
     * same position in the order.
     */
    private float rating;
    private String clinic_id = "";
    private String adv_bookinng = "";
    private String email = "";
    private String mobile = "";
    private String timing = "";

    /**
     * A public no-argument constructor lets parsing code build an item and fill it with setters.
     */
    public DoctorItem() {
    }

    /**
     * The read order must match writeToParcel exactly: id, name, speciality, education,
     * experience, fees, imageUrl, rating, clinic_id, adv_bookinng, email, mobile, timing.
     */
    private DoctorItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        speciality = in.readString();
        education = in.readString();
        experience = in.readString();
        fees = in.readString();
        imageUrl = in.readString();
        // The float must be read between imageUrl and clinic_id. Reading it anywhere else shifts
        // every later field.
        rating = in.readFloat();
        clinic_id = in.readString();
        adv_bookinng = in.readString();
        email = in.readString();
        mobile = in.readString();
        timing = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getClinic_id() {
        return clinic_id;
    }

    public void setClinic_id(String clinic_id) {
        this.clinic_id = clinic_id;
    }

    public String getAdv_bookinng() {
        return adv_bookinng;
    }

    public void setAdv_bookinng(String adv_bookinng) {
        this.adv_bookinng = adv_bookinng;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTiming() {
        return timing;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(speciality);
        parcel.writeString(education);
        parcel.writeString(experience);
        parcel.writeString(fees);
        parcel.writeString(imageUrl);
        // This writeFloat sits between the imageUrl and clinic_id strings, matching the
        // constructor's readFloat.
        parcel.writeFloat(rating);
        parcel.writeString(clinic_id);
        parcel.writeString(adv_bookinng);
        parcel.writeString(email);
        parcel.writeString(mobile);
        // A field set to null is written as null and comes back null, not as "".
        parcel.writeString(timing);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<DoctorItem> CREATOR = new Parcelable.Creator<DoctorItem>() {
        @Override
        public DoctorItem createFromParcel(Parcel in) {
            return new DoctorItem(in);
        }

        @Override
        public DoctorItem[] newArray(int size) {
            // Builds typed arrays when a Parcel holds several DoctorItems.
            return new DoctorItem[size];
        }
    };
}
