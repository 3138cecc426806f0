/*
 * Runs each AddressDao call inside withContext on the injected dispatcher, which defaults to
 * Dispatchers.IO, so callers can use it from main-thread coroutines. Reads are keyed by user id,
 * plus an address for the latest-record lookup. Writes pass the entity through unchanged.
 */
package com.dalvevel.location.data.source.local

import com.dalvevel.location.data.entity.AddressRecord
import com.dalvevel.location.dao.AddressDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddressRecordDataSource(private val dao: AddressDao, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {
    suspend fun findList(userId: String) = withContext(
        ioDispatcher
    ) {
        dao.getAllByUserId(userId)
    }

    suspend fun findMostFrequentlyVisitedAddress(userId: String) = withContext(
        ioDispatcher
    ) {
        dao.getTopByCount(userId)
    }

    suspend fun findLatestAddress(userId: String, address: String) = withContext(
        ioDispatcher
    ) {
        dao.getLatestByUserAndAddress(userId, address)
    }

    /**
     * The declared Unit return type makes the withContext block discard whatever dao.insert
     * returns; update does the same.
     */
    suspend fun insert(entity: AddressRecord): Unit = withContext(
        ioDispatcher
    ) {
        dao.insert(entity)
    }

    suspend fun update(entity: AddressRecord): Unit = withContext(
        ioDispatcher
    ) {
        dao.update(entity)
    }
}
