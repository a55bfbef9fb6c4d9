/*
 * Holds one postal address: contact, postcode, phone, address text, default flag and province/city
 * ids and names. Equality and hashing use only ID, so records sharing an ID match in sets and
 * maps.
 */
package com.caltarel.elvshi.client.pojo.baohan;

import java.io.Serializable;

/**
 * 地址
 **/
public class Address implements Serializable {

    public int ID;
    public String Lxr;
    public String Code;
    public String Phone;
    public String Adress;
    public int Default;
    public int Province;
    public int City;
    public String ProvinceName;
    public String CityName;

    @Override
    public boolean equals(Object obj) {
        // Two addresses are equal exactly when their IDs match; every other field is ignored.
        if (obj != null) {
            if (obj instanceof Address) {
                if (((Address) obj).ID == ID) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ID;
    }
}
