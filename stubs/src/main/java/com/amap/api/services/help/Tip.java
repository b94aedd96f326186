// Stand-in for the AMap search SDK (com.amap.api.services): an input tip.
package com.amap.api.services.help;

public class Tip {
    private final String name;

    public Tip(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
