/*
 * Holds a plan's id, name and cost as Strings behind getters only. With no setters, the fields
 * stay null unless something writes them directly, and cost must be parsed before any arithmetic.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A recharge plan of the presents' coins: its id, name and cost. */
public class PresentPlanBean implements Serializable {
    private String id;
    private String name;
    private String cost;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCost() {
        return cost;
    }
}
