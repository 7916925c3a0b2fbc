/*
 * Checks containsKey before reading, so a key present with a null value yields null, not
 * defaultValue.
 */
package cn.solnoto.banma.ui.teamuser

/**
 * Map lookups with a default, usable on every API level (Map.getOrDefault needs API 24).
 */
object MapCompat {

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <K, V> getOrDefault(map: Map<K, V>, key: K, defaultValue: V): V =
        if (map.containsKey(key)) map[key] as V else defaultValue
}
