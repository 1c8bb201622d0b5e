/*
 * Holds one appointment's fields as plain strings, with getters and setters that store whatever
 * they are given, null included, without checks. AppointmentTest fills one and puts it in
 * Reservation.apptObj to open a stored appointment in the form.
 */
package com.fenvarix.vidaaestheticmedicine.appointments;

/**
 * A stored appointment. Services and service providers are comma-separated names; image is the
 * name of its photo under Globals.IMAGE_UPLOAD.
 */
public class ApptObj {
    /**
     * The server's id as text, such as "1" or the number the server answered with when the
     * appointment was stored.
     */
    private String apptId;
    private String name;
    private String email;
    private String phone;
    private String service;
    private String serviceProviders;
    /**
     * Kept as display text such as "01/04/2027 10:00 AM", the same form the date field shows, not
     * as a parsed date.
     */
    private String apptDate;
    private String addlInfo;
    /**
     * AppointmentTest uses names of the form "appt" + id + ".png"; it may be null when the
     * appointment has no photo.
     */
    private String image;

    public String getApptId() {
        return apptId;
    }

    public void setApptId(String apptId) {
        this.apptId = apptId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getServiceProviders() {
        return serviceProviders;
    }

    public void setServiceProviders(String serviceProviders) {
        this.serviceProviders = serviceProviders;
    }

    public String getApptDate() {
        return apptDate;
    }

    public void setApptDate(String apptDate) {
        this.apptDate = apptDate;
    }

    public String getAddlInfo() {
        return addlInfo;
    }

    public void setAddlInfo(String addlInfo) {
        this.addlInfo = addlInfo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
