/*
 * Gson adapter pairing write and read: a Class becomes its fully qualified name string, and null
 * becomes JSON null in both directions.
 */
package com.pelrorex.livecricket.livegtv.ui.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Writes a Class as its name and reads it back by name.
 */
class ClassTypeAdapter : TypeAdapter<Class<*>>() {

    override fun write(out: JsonWriter, value: Class<*>?) {
        if (value == null) out.nullValue() else out.value(value.name)
    }

    override fun read(reader: JsonReader): Class<*>? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // Class.forName throws ClassNotFoundException for a name that matches no class it can
        // load.
        return Class.forName(reader.nextString())
    }
}
