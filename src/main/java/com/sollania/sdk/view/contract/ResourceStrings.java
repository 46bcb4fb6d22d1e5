package com.sollania.sdk.view.contract;

/**
 * Loads a resource string for a specific id.
 */
public interface ResourceStrings {

    /**
     * @param id id of the string to fetch.
     * @return the fetched string.
     */
    String getString(int id);
}
