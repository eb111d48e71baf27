package com.vk.dto.profile;

import java.util.HashMap;

import kotlin.jvm.a.Functions;

import org.json.JSONObject;

/**
 * Builds an Address from each JSON object, passing along the same two maps given at construction.
 */
final class AddressParser implements Functions<JSONObject, Address> {
    final HashMap firstMap;
    final HashMap secondMap;

    AddressParser(HashMap firstMap, HashMap secondMap) {
        this.firstMap = firstMap;
        this.secondMap = secondMap;
    }

    @Override
    public Address a(JSONObject obj) {
        // Every Address built by this parser receives these same two map instances.
        return new Address(obj, this.firstMap, this.secondMap);
    }
}
