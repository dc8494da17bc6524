/*
 * Holds a hospital's id and name as read from the server, exposed through getters only.
 */
package com.fentano.doctorsay.domain;

/**
 * 医院
 */

public class Hospital extends BaseObj {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
