/*
 * Looks up resource ids by name with Resources.getIdentifier, where name, type and package are
 * passed separately, for example "icon", "drawable" and the app's package.
 */
package com.ralbelio.base.utils;

import android.content.res.Resources;

/**
 * Resource lookups by name.
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * @return the resource id, or 0 when there is no such resource
     */
    public static int getResourceID(Resources res, String name, String defType, String defPackage) {
        return res.getIdentifier(name, defType, defPackage);
    }
}
