/*
 * Declares paired getter and setter accessors for a label record: a name, a distance list held as
 * one string, and four int fields named ltx, lty, brx and bry.
 */
package io.realm;

public interface DeepResultLabelModelRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$distanceList();
    public void realmSet$distanceList(String value);
    /**
     * These four int pairs carry no range or ordering check at this level.
     */
    public int realmGet$ltx();
    public void realmSet$ltx(int value);
    public int realmGet$lty();
    public void realmSet$lty(int value);
    public int realmGet$brx();
    public void realmSet$brx(int value);
    public int realmGet$bry();
    public void realmSet$bry(int value);
}
