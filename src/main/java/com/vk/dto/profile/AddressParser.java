/*
 * Function that turns a JSON object into an Address, passing the same cities and countries maps to
 * every Address it builds.
 */
package com.vk.dto.profile;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

final class AddressParser implements Function1<JSONObject, Address> {
    final HashMap cities;
    final HashMap countries;

    AddressParser(HashMap cities, HashMap countries) {
        this.cities = cities;
        this.countries = countries;
    }

    @Override
    public Address invoke(JSONObject json) {
        return new Address(json, this.cities, this.countries);
    }
}
