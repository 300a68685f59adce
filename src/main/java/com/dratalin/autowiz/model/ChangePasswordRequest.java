/*
 * Write-only request body for a password change. Its setters fill the three fields, and with no
 * getters Gson reads the private fields directly.
 */
package com.dratalin.autowiz.model;

import com.google.gson.annotations.Expose;

public class ChangePasswordRequest {

    @Expose
    private String username;

    @Expose
    private String oldPassword;

    @Expose
    private String newPassword;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
