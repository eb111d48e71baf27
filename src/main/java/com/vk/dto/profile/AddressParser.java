package com.vk.dto.profile;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Builds an Address from each JSON object, passing along the same two maps given at construction.
 */
final class AddressParser implements Function1<JSONObject, Address> {
    final HashMap firstMap;
    final HashMap secondMap;

    AddressParser(HashMap firstMap, HashMap secondMap) {
        this.firstMap = firstMap;
        this.secondMap = secondMap;
    }

    @Override
    public Address invoke(JSONObject obj) {
        // Every Address built by this parser receives these same two map instances.
        return new Address(obj, this.firstMap, this.secondMap);
    }
}
