/*
 * Server reply whose data is a list of contacts, each holding only an email address.
 */
package com.dalvevel.location.data.entity;

import java.util.List;

public class CustomerServiceContactResp extends Resp {
    private List<Contact> data;

    public List<Contact> getData() { return data; }
    public void setData(List<Contact> data) { this.data = data; }

    /**
     * A single-field contact whose email stays null until set.
     */
    public static class Contact {
        private String email;

        public String getEmail() { return email; }
        public void setEmail(String email) { this.email = email; }
    }
}
