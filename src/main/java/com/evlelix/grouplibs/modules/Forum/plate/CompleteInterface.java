/*
 * Callback pair that reports whether some operation completed successfully or failed.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

public interface CompleteInterface {
    public  void getCompleteOk();
    public  void getCompleteError();

}
