/*
 * Firm and lawyer entry with ids and an IsDefault int; toString returns LawyerName, not CustName.
 */
package com.caltarel.elvshi.client.pojo;

public class Lawfirm {

    public String CustName;
    public String LawyerName;
    public int ID;
    public int IsDefault;
    public int Wid;
    public int WCid;

    @Override
    public String toString() {
        return LawyerName;
    }

}
