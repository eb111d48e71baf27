/*
 * A stream-parcelable id and name. writeTo and CREATOR must keep the order id then name, because
 * the stream holds no field names.
 */
package com.vk.dto.newsfeed;

import com.vk.core.serialize.Serializer;

/** The user (positive id) or community (negative id) a post or track belongs to. */
public class Owner implements Serializer.StreamParcelable {
    public int id;
    public String name;

    public Owner(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public void writeTo(Serializer s) {
        s.writeInt(id);
        s.writeString(name);
    }

    public static final Serializer.Creator<Owner> CREATOR = new Serializer.Creator<Owner>() {
        @Override
        public Owner createFromSerializer(Serializer s) {
            // Java evaluates arguments left to right, so the id is read before the name, as
            // writeTo wrote them.
            return new Owner(s.readInt(), s.readString());
        }

        @Override
        public Owner[] newArray(int size) {
            return new Owner[size];
        }
    };
}
