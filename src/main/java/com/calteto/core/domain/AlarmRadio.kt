/*
 * Parcelable alarm settings: a radio id, an hour and minute, a repeat flag and a list of weekdays.
 * The CREATOR rebuilds an instance by reading the fields in the same order that writeToParcel
 * writes them.
 */
package com.calteto.core.domain

import android.os.Parcel
import android.os.Parcelable

data class AlarmRadio(var radioId: Long = 0, var hourOfDay: Int = 0, var minute: Int = 0, var isRepeat: Boolean = false, var weekDays: MutableList<Int> = arrayListOf()) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlarmRadio> = object : Parcelable.Creator<AlarmRadio> {
            override fun createFromParcel(parcel: Parcel): AlarmRadio {
                val radioId = parcel.readLong()
                val hourOfDay = parcel.readInt()
                val minute = parcel.readInt()
                val isRepeat = parcel.readInt() != 0
                // The weekday count comes before the values, so this loop reads exactly that many
                // ints.
                val weekDaysCount = parcel.readInt()
                val weekDays = mutableListOf<Int>()
                repeat(weekDaysCount) { weekDays.add(parcel.readInt()) }

                return AlarmRadio(radioId, hourOfDay, minute, isRepeat, weekDays)
            }

            override fun newArray(size: Int): Array<AlarmRadio?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(radioId)
        dest.writeInt(hourOfDay)
        dest.writeInt(minute)
        // The flag travels as 1 or 0 and is restored by comparing it with zero.
        dest.writeInt(if (isRepeat) 1 else 0)

        // The size goes first so the reader knows how many weekday ints follow; an empty list
        // writes only 0.
        dest.writeInt(weekDays.size)
        weekDays.forEach { weekDay -> dest.writeInt(weekDay) }
    }
}
