package com.calreto.iap;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the billing helper's inventory (a billing service, not rebuilt): the owned purchases. */
public class Inventory {
    final List<Purchase> mPurchases = new ArrayList<Purchase>();

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchases);
    }
}
