/*
 * Wraps LatlngPointDao calls in withContext on an injected dispatcher, which defaults to
 * Dispatchers.IO. Point lists are inserted in bulk. They are read back per user either as the
 * single latest or earliest point, or by a time range. Today's list is that same range query, with
 * bounds computed from the current clock.
 */
package com.dalvevel.location.data.source.local

import com.github.commons.util.DateUtils
import com.dalvevel.location.data.entity.LatlngPoint
import com.dalvevel.location.dao.LatlngPointDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LatlngPointDataSource(private val dao: LatlngPointDao, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {
    suspend fun insert(list: List<LatlngPoint>): Unit = withContext(
        ioDispatcher
    ) {
        dao.insertAll(list)
    }

    /**
     * The clock is read once per call, so two calls on either side of midnight query different
     * days.
     */
    suspend fun findTodayList(userId: String) = withContext(
        ioDispatcher
    ) {
        // 86400000 ms is 24 hours; the query's end is exclusive, so the whole day is included.
        val startTimeOfDay = DateUtils.getStartOfDay(System.currentTimeMillis())
        // From the start of today up to the moment the next day begins
        dao.getByUserIdAndTimeRange(
            userId, startTimeOfDay,
            startTimeOfDay + 86400000
        )
    }

    suspend fun findLatestLatlngPoint(userId: String) = withContext(
        ioDispatcher
    ) {
        dao.getLatestByUserId(userId)
    }

    suspend fun findEarliestLatlngPoint(userId: String) = withContext(
        ioDispatcher
    ) {
        dao.getEarliestByUserId(userId)
    }

    /**
     * Both bounds go to the DAO unchanged, so they follow the same start and end rules as
     * findTodayList's range.
     */
    suspend fun findLatlngPointsBetween(userId: String, startTime: Long, endTime: Long) =
        withContext(ioDispatcher) {
            dao.getByUserIdAndTimeRange(userId, startTime, endTime)
        }

}
