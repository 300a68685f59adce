/*
 * Write-only request pairing a username with a list of trouble codes; the JSON keys are the field
 * names.
 */
package com.dratalin.autowiz.model;

import java.util.ArrayList;

public class DTCPdfDataRequest {

    private String username;
    private ArrayList<String> dtcCodes;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDtcCodes(ArrayList<String> dtcCodes) {
        this.dtcCodes = dtcCodes;
    }
}
