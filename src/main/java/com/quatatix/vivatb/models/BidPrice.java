package com.quatatix.vivatb.models;

/**
 * A network's bid for one load: the price (in the currency's smallest unit, as the networks give
 * it), its currency (CNY unless set, as the networks here price in CNY) and the PDB flags.
 */
public class BidPrice {

    public static final String USD = "USD";
    public static final String CNY = "CNY";

    private final String price;
    private final String currency;
    /**
     * The PDB fields are public and mutable, set after construction, unlike price and currency.
     */
    public boolean is_pdb;
    public int pdb_priority;
    public String pecpm;

    public BidPrice(String price) {
        this(price, CNY);
    }

    /**
     * Currency is not checked: null or values other than USD and CNY are kept as given.
     */
    public BidPrice(String price, String currency) {
        this.price = price;
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
