/*
 * Loads the bundled JSON catalogs from raw resources and parses each one into a typed list with
 * the injected Gson. Each getter works alone: it opens its own resource, streams it through a
 * buffered reader into Gson, and closes it. Nothing is cached, so every call rereads and reparses
 * the whole file.
 */
package com.calteto.core.data.json

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.calteto.core.data.json.podcasts.JSONPodcast
import com.calteto.core.data.json.radios.JSONHeadGenre
import com.calteto.core.data.json.radios.JSONRadio
import com.calteto.core.data.json.radios.JSONState

import java.io.BufferedReader
import java.io.InputStreamReader

import com.calteto.core.R

class JSONRepository (
    val context: Context,
    val gson: Gson
) {

    /**
     * The anonymous TypeToken subclass keeps the List element type despite erasure; a plain List
     * class would parse into untyped maps. Each reader is closed, with its stream, once parsed.
     */
    fun getHeadGenres(): List<JSONHeadGenre> {
        val inputStream = context.resources.openRawResource(R.raw.genre)
        // InputStreamReader without a charset uses the platform default, which on Android is
        // UTF-8. The same holds for the three getters below.
        val reader = BufferedReader(InputStreamReader(inputStream))
        // Malformed JSON makes Gson throw, and use still closes the reader before the exception
        // leaves.
        return reader.use { gson.fromJson(it, object : TypeToken<List<JSONHeadGenre>>() {}.type) }
    }

    fun getPodcasts(): List<JSONPodcast> {
        val inputStream = context.resources.openRawResource(R.raw.podcast)
        val reader = BufferedReader(InputStreamReader(inputStream))
        return reader.use { gson.fromJson(it, object : TypeToken<List<JSONPodcast>>() {}.type) }
    }

    fun getRadios(): List<JSONRadio> {
        val inputStream = context.resources.openRawResource(R.raw.data)
        val reader = BufferedReader(InputStreamReader(inputStream))
        return reader.use { gson.fromJson(it, object : TypeToken<List<JSONRadio>>() {}.type) }
    }

    fun getStates(): List<JSONState> {
        val inputStream = context.resources.openRawResource(R.raw.location)
        val reader = BufferedReader(InputStreamReader(inputStream))
        return reader.use { gson.fromJson(it, object : TypeToken<List<JSONState>>() {}.type) }
    }
}
