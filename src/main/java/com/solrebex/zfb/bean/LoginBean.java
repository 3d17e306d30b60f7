/*
 * Bundles the sign-in token and phone so they can travel together as one Serializable object;
 * neither value is validated here.
 */
package com.solrebex.zfb.bean;

import java.io.Serializable;

/**
 * The signed-in user as login and register reply: the token the app sends with every request, and the phone.
 */
public class LoginBean implements Serializable {

    /**
     * Fixed so a serialized copy stays readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String token;
    private String phone;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
