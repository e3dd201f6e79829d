/*
 * Lets Room store a Date as epoch milliseconds; null stays null.
 */
package app.helpers

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
  @TypeConverter
  fun dateToLong(date: Date?): Long? = date?.time

  @TypeConverter
  fun longToDate(value: Long?): Date? = value?.let { Date(it) }
}
