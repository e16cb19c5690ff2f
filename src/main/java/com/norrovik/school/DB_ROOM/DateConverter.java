package com.norrovik.school.DB_ROOM;

import java.util.Date;

/**
 * Room type converter for the time columns: a Date is stored as its milliseconds since the epoch,
 * and null stays null both ways.
 */
public class DateConverter {
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
