package com.evlelix.grouplibs.common.SimpleFragment;

/**
 * Declares no members and extends only Object, so it holds no state.
 */
public class SimpleFragment {
}
