/*
 * Declares Room access for stored latitude/longitude points per user. It provides a transactional
 * batch write that replaces conflicting rows, the newest and the earliest point for a user, and
 * the points inside a time window sorted oldest first. Methods take a Continuation and return
 * Object for use as Kotlin suspend functions.
 */
package com.dalvevel.location.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.dalvevel.location.data.entity.LatlngPoint;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Dao
public interface LatlngPointDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    @Nullable
    Object insertAll(@NotNull List<? extends LatlngPoint> points, @NotNull Continuation<? super Unit> $completion);

    @Query("select * from LatlngPoint where :userId = userId order by time desc limit 1")
    @Nullable
    Object getLatestByUserId(@NotNull String userId, @NotNull Continuation<? super LatlngPoint> $completion);

    /**
     * The window is half-open, with startTime inclusive and endTime exclusive, so adjacent windows
     * such as [0,100) and [100,200) never both return a point at time 100.
     */
    @Query("select * from LatlngPoint where :userId = userId and :startTime <= time and :endTime > time order by time asc")
    @NotNull
    Object getByUserIdAndTimeRange(@NotNull String userId, long startTime, long endTime, @NotNull Continuation<? super List<LatlngPoint>> $completion);

    @Query("select * from LatlngPoint where :userId = userId order by time asc limit 1")
    @Nullable
    Object getEarliestByUserId(@NotNull String userId, @NotNull Continuation<? super LatlngPoint> $completion);
}
