/*
 * Carries one medical history entry as seven string fields and can be passed between Android
 * components as a Parcelable. writeToParcel and readParcel must handle the fields in the same
 * order. CREATOR rebuilds an instance through the private Parcel constructor, which delegates to
 * readParcel.
 */
package com.evnelor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MedicalHistory implements Parcelable {

    String title;
    String images_urls;
    String date;
    String totalReport;
    String totalPrescription;
    String types;
    String remarks;
    /**
     * Every field starts as an empty string, so the getters on a fresh object return no nulls.
     */
    public MedicalHistory() {
        this.title = "";
        this.images_urls = "";
        this.date = "";
        totalReport = "";
        totalPrescription = "";
        this.types = "";
        remarks = "";
    }

    private MedicalHistory(Parcel parcel) {
        readParcel(parcel);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImages_urls() {
        return images_urls;
    }

    public void setImages_urls(String images_urls) {
        this.images_urls = images_urls;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotalReport() {
        return totalReport;
    }

    public void setTotalReport(String totalReport) {
        this.totalReport = totalReport;
    }

    public String getTotalPrescription() {
        return totalPrescription;
    }

    public void setTotalPrescription(String totalPrescription) {
        this.totalPrescription = totalPrescription;
    }

    public String getTypes() {
        return types;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(images_urls);
        parcel.writeString(date);
        // The prescription total is written before the report total, and readParcel reads them in
        // that same order. Swapping the order on only one side would exchange the two values.
        parcel.writeString(totalPrescription);
        parcel.writeString(totalReport);
        parcel.writeString(types);
        parcel.writeString(remarks);
    }


    /**
     * Android looks up this public static field by name to recreate entries from a Parcel, for
     * example when they are carried in an Intent or a Bundle.
     */
    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public MedicalHistory createFromParcel(Parcel in) {
            return new MedicalHistory(in);
        }

        public MedicalHistory[] newArray(int size) {
            return new MedicalHistory[size];
        }
    };

    public static Parcelable.Creator getCREATOR() {
        return CREATOR;
    }

    private void readParcel(Parcel parcel) {
        this.title = parcel.readString();
        this.images_urls = parcel.readString();
        this.date = parcel.readString();
        this.totalPrescription = parcel.readString();
        this.totalReport = parcel.readString();
        this.types = parcel.readString();
        this.remarks = parcel.readString();

    }
}
