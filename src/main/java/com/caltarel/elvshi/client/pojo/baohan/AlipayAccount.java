/*
 * Holds one payout account: number, holder name and ID. Equality and hashing depend only on ID, so
 * records with the same ID count as duplicates.
 */
package com.caltarel.elvshi.client.pojo.baohan;

import java.io.Serializable;

public class AlipayAccount implements Serializable {

    public String BankNumber;
    public String People;
    public int ID;

    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof AlipayAccount) {
                if (((AlipayAccount) obj).ID == ID) {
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
