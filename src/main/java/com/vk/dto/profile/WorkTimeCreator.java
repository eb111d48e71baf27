/*
 * Lets Serializer rebuild Timetable.WorkTime values: createFromSerializer reads one through the
 * WorkTime constructor, and newArray allocates typed arrays.
 */
package com.vk.dto.profile;

import com.vk.core.serialize.Serializer;

final class WorkTimeCreator extends Serializer.Creator<Timetable.WorkTime> {
    public Timetable.WorkTime createFromSerializer(Serializer s) {
        return new Timetable.WorkTime(s);
    }

    /**
     * The returned array holds size null slots.
     */
    public Timetable.WorkTime[] newArray(int size) {
        return new Timetable.WorkTime[size];
    }
}
