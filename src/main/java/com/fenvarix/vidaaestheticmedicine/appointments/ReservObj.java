/*
 * Four string fields with getter and setter pairs that store any value, null included, unchecked;
 * menuId can be set but has no getter in this class.
 */
package com.fenvarix.vidaaestheticmedicine.appointments;

/** One row of the request form: a picked service or a picked service provider. */
public class ReservObj {
    private String service;
    private String service_provider;
    private String menuId;
    private String service_type;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getService_provider() {
        return service_provider;
    }

    public void setService_provider(String service_provider) {
        this.service_provider = service_provider;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }
}
