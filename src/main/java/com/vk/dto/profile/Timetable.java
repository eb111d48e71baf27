/*
 * Holds a community's hours as open and close times that can cross a Serializer stream. The stream
 * constructor reads open then close, the order writeTo writes.
 */
package com.vk.dto.profile;

import com.vk.core.serialize.Serializer;

/** A community's opening hours. */
public class Timetable {

    /** The hours of one day, in minutes from midnight. */
    public static class WorkTime implements Serializer.StreamParcelable {
        public static final Serializer.Creator<WorkTime> CREATOR = new WorkTimeCreator();
        public final int openTime;
        public final int closeTime;

        /**
         * Hours from 9:00 to 18:00 are stored as 540 and 1080.
         */
        public WorkTime(int openTime, int closeTime) {
            this.openTime = openTime;
            this.closeTime = closeTime;
        }

        WorkTime(Serializer s) {
            this(s.readInt(), s.readInt());
        }

        @Override
        public void writeTo(Serializer s) {
            s.writeInt(openTime);
            s.writeInt(closeTime);
        }
    }
}
