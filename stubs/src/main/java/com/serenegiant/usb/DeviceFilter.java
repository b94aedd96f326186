// Stand-in for the USB glasses camera SDK (com.serenegiant.usb): USB device filters read from an XML resource.
package com.serenegiant.usb;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * One usb-device entry of a device filter resource (the Android USB device-filter format); an
 * attribute that is absent is -1 and matches any value.
 */
public final class DeviceFilter {
    public final int vendorId;
    public final int productId;
    public final int deviceClass;
    public final int deviceSubclass;
    public final int deviceProtocol;

    public DeviceFilter(int vendorId, int productId, int deviceClass, int deviceSubclass, int deviceProtocol) {
        this.vendorId = vendorId;
        this.productId = productId;
        this.deviceClass = deviceClass;
        this.deviceSubclass = deviceSubclass;
        this.deviceProtocol = deviceProtocol;
    }

    /** Reads every usb-device element of the XML resource; an unreadable resource gives an empty list. */
    public static List<DeviceFilter> getDeviceFilters(Context context, int deviceFilterXmlId) {
        List<DeviceFilter> filters = new ArrayList<>();
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(deviceFilterXmlId);
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG && "usb-device".equals(parser.getName())) {
                    filters.add(new DeviceFilter(attr(parser, "vendor-id"), attr(parser, "product-id"),
                            attr(parser, "class"), attr(parser, "subclass"), attr(parser, "protocol")));
                }
            }
        } catch (Exception e) {
            Log.w("DeviceFilter", "cannot read device filter " + deviceFilterXmlId, e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        return filters;
    }

    /** Decimal or 0x-prefixed hex, as device filters are written either way. */
    private static int attr(XmlResourceParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        if (value == null || value.trim().isEmpty()) {
            return -1;
        }
        return Integer.decode(value.trim());
    }

    @Override
    public String toString() {
        return String.format("DeviceFilter[vendor=0x%x, product=0x%x, class=%d, subclass=%d, protocol=%d]",
                vendorId, productId, deviceClass, deviceSubclass, deviceProtocol);
    }
}
