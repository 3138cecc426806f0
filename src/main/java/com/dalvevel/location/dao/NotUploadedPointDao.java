package com.dalvevel.location.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.dalvevel.location.data.entity.NotUploadedPoint;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Points recorded while they could not be sent to the server; deleted once they are sent.
 */
@Dao
public interface NotUploadedPointDao {

    @Insert
    @Nullable
    Object insert(@NotNull NotUploadedPoint point, @NotNull Continuation<? super Unit> $completion);

    /**
     * Oldest first.
     */
    @Query("select * from NotUploadedPoint order by time asc")
    @NotNull
    Object getAll(@NotNull Continuation<? super List<NotUploadedPoint>> $completion);

    @Delete
    @Nullable
    Object delete(@NotNull List<NotUploadedPoint> points, @NotNull Continuation<? super Unit> $completion);
}
