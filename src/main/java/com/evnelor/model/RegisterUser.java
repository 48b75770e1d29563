/*
 * Holds the logged-in user's id, name, phone and numeric type; SessionManager writes each field to
 * preferences and rebuilds the object from them.
 */
package com.evnelor.model;

/**
 * The logged-in user kept by SessionManager: type 0 is a patient, 1 a doctor.
 */
public class RegisterUser {

    private String id = "";
    private String name = "";
    private String phone = "";
    /**
     * As a Java int it is 0, the patient value, until set.
     */
    private int type;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
