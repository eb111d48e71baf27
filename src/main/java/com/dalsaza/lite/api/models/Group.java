/*
 * Reads a community's id, name and admin flag from an API object. Missing fields read as 0, an
 * empty string and false.
 */
package com.dalsaza.lite.api.models;

import org.json.JSONObject;

/** A community as the API describes one; its id is positive. */
public class Group {
    public int id;
    public String name;
    /** The current user manages the community. */
    public boolean isAdmin;

    public Group(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        isAdmin = json.optInt("is_admin") == 1;
    }
}
