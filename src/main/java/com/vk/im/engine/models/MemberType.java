/*
 * Maps member kinds to integer codes 0 to 4 and back again.
 */
package com.vk.im.engine.models;

public enum MemberType
{
    UNKNOWN(0),
    USER(1),
    GROUP(2),
    EMAIL(3),
    CONTACT(4);

    private final int mTypeAsInt;

    MemberType(int typeAsInt)
    {
        mTypeAsInt = typeAsInt;
    }

    public int getTypeAsInt()
    {
        return mTypeAsInt;
    }

    /**
     * Reverse of getTypeAsInt; any code outside 0 to 4, for example 5 or -1, throws
     * IllegalArgumentException rather than falling back to UNKNOWN.
     */
    public static MemberType fromTypeAsInt(int typeAsInt)
    {
        switch (typeAsInt)
        {
            case 0:
                return UNKNOWN;
            case 1:
                return USER;
            case 2:
                return GROUP;
            case 3:
                return EMAIL;
            case 4:
                return CONTACT;
            default:
                throw new IllegalArgumentException("Unknown typeAsInt value: " + typeAsInt);
        }
    }
}
