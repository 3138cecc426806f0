package com.dalvevel.location.data.source.local.converter

/**
 * The type converters of AppDatabase. Its entities hold only numbers and strings, so none is
 * needed yet.
 */
class Converters
