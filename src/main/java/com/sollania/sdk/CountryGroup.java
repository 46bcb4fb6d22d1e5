/*
 * Two-valued enum separating a default country group from a North American one.
 */
package com.sollania.sdk;

public enum CountryGroup {
    DEFAULT,
    NORTH_AMERICA
}
