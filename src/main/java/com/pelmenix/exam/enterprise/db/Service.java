/*
 * Holds a service's code id, name and address as three nullable strings with no numeric row key;
 * ServiceListAdapter shows only service_name.
 */
package com.pelmenix.exam.enterprise.db;

/**
 * Entity mapped to table "SERVICE".
 */
public class Service {

    private String service_code_id;
    private String service_name;
    private String service_address;

    public Service() {
    }

    /**
     * Sets the three fields in the order code id, name, address; the empty constructor leaves them
     * null.
     */
    public Service(String service_code_id, String service_name, String service_address) {
        this.service_code_id = service_code_id;
        this.service_name = service_name;
        this.service_address = service_address;
    }

    public String getService_code_id() {
        return service_code_id;
    }

    public void setService_code_id(String service_code_id) {
        this.service_code_id = service_code_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_address() {
        return service_address;
    }

    public void setService_address(String service_address) {
        this.service_address = service_address;
    }

}
