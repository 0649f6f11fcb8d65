package com.torsaria.cmyx.result;

/**
 * The user part of the home answers: 1 when the user is a commission customer.
 */
public class User {
    private int commissionCustomers;

    public int getCommissionCustomers() {
        return commissionCustomers;
    }
}
