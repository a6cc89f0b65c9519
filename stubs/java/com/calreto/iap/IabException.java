package com.calreto.iap;

/** Stand-in for the billing helper's exception (a billing service, not rebuilt). */
public class IabException extends Exception {
    public IabException(IabResult result) {
        super(result.toString());
    }
}
