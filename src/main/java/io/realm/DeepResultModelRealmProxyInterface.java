/*
 * Declares paired getter and setter accessors for a result record: a list of DeepResultLabelModel
 * labels, two image file path strings, an uploaded boolean and an int flag.
 */
package io.realm;

import com.ralranix.ieye.model.DeepResultLabelModel;

public interface DeepResultModelRealmProxyInterface {
    /**
     * The labels are typed as a RealmList, not a plain java.util.List.
     */
    public RealmList<DeepResultLabelModel> realmGet$labels();
    public void realmSet$labels(RealmList<DeepResultLabelModel> value);
    public String realmGet$resultImageFilePath();
    public void realmSet$resultImageFilePath(String value);
    public String realmGet$imageFilePath();
    public void realmSet$imageFilePath(String value);
    public boolean realmGet$uploaded();
    public void realmSet$uploaded(boolean value);
    public int realmGet$flag();
    public void realmSet$flag(int value);
}
