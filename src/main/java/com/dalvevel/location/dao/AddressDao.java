/*
 * Declares Room data access for address records kept per user. It offers a write that replaces on
 * conflict, an update, and three reads: the record with the highest count, all of a user's records
 * newest first, and the newest record for one user and address. Each method takes a Kotlin
 * Continuation and returns Object, so Kotlin callers use them as suspend functions.
 */
package com.dalvevel.location.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dalvevel.location.data.entity.AddressRecord;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Dao
public interface AddressDao {

    @Update
    @Nullable
    Object update(@NotNull AddressRecord record, @NotNull Continuation<? super Unit> $completion);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insert(@NotNull AddressRecord record, @NotNull Continuation<? super Unit> $completion);

    /**
     * Because of limit 1, a user with no rows yields null rather than an exception.
     */
    @Query("select * from addressrecord where :userId = userId order by count desc limit 1")
    @Nullable
    Object getTopByCount(@NotNull String userId, @NotNull Continuation<? super AddressRecord> $completion);

    @Query("select * from addressrecord where :userId = userId order by time desc")
    @Nullable
    Object getAllByUserId(@NotNull String userId, @NotNull Continuation<? super List<AddressRecord>> $completion);

    @Query("select * from addressrecord where :userId = userId and :address = address order by time desc limit 1")
    @Nullable
    Object getLatestByUserAndAddress(@NotNull String userId, @NotNull String address, @NotNull Continuation<? super AddressRecord> $completion);
}
