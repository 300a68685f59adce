/*
 * Write-only request body holding the list of trouble codes to look up.
 */
package com.dratalin.autowiz.model;

import java.util.ArrayList;

public class DTCDetailsRequest {

    private ArrayList<String> dtcCodes;

    public void setDtcCodes(ArrayList<String> dtcCodes) {
        this.dtcCodes = dtcCodes;
    }
}
