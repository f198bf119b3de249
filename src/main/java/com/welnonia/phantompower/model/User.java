/*
 * Login credentials that Gson writes under the keys id and password; LoginActivity fills both from
 * the typed values before calling Webservice.login.
 */
package com.welnonia.phantompower.model;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("id")
    private String id;

    @SerializedName("password")
    private String password;

    public void setId(String id) {
        this.id = id;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
