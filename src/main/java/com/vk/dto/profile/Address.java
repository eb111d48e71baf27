/*
 * Turns an API address object into ids plus the caller's city and country maps, which the
 * constructor keeps as references, not copies. A later change to a map therefore shows in every
 * address holding it.
 */
package com.vk.dto.profile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** An address of a community; the city and country names are looked up by id in maps shared by a whole list. */
public class Address {
    public final int id;
    public final int cityId;
    public final int countryId;
    public final HashMap<Integer, String> cities;
    public final HashMap<Integer, String> countries;

    public Address(JSONObject json, HashMap<Integer, String> cities, HashMap<Integer, String> countries) {
        id = json.optInt("id");
        cityId = json.optInt("city_id");
        countryId = json.optInt("country_id");
        this.cities = cities;
        this.countries = countries;
    }

    public static List<Address> parseList(JSONArray items, HashMap<Integer, String> cities, HashMap<Integer, String> countries) {
        AddressParser parser = new AddressParser(cities, countries);
        List<Address> result = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            // One AddressParser, built once with both maps, handles every item in order; an empty
            // array gives an empty list.
            result.add(parser.invoke(items.optJSONObject(i)));
        }
        return result;
    }
}
