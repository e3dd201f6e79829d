/*
 * Generic base for the Room DAOs that gives each entity type insert, update and an
 * insert-then-update upsert, for single items and for lists.
 */
package app.dao.base

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import androidx.room.Update

abstract class BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(item: T): Long

    @Update
    abstract fun update(item: T)

    @Transaction
    open fun upsert(item: T) {
        val result = insert(item)

        // With IGNORE, a conflicting insert returns -1 instead of throwing. Only in that case is
        // the row updated. @Transaction keeps both steps in one transaction.
        if (result == -1L) {
            update(item)
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertAll(items: List<T>): List<Long>

    @Update
    abstract fun updateAll(items: List<T>)

    @Transaction
    open fun upsertAll(items: List<T>) {
        val results = insertAll(items)

        val itemsToUpdate = mutableListOf<T>()
        // insertAll returns one result per item, in order, so each index maps back to its item.
        // For example, results [5, -1, 7] update only the second item.
        results.forEachIndexed { index, it ->
            if (it == -1L) {
                itemsToUpdate.add(items[index])
            }
        }

        if (itemsToUpdate.isNotEmpty()) {
            updateAll(itemsToUpdate)
        }
    }
}
