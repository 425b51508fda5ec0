/*
 * Builds an instance of the class named by an input's "className" entry from its "data" entry. The
 * input is either JSON text or a V8Object. The companion factories pick a subclass, and each
 * subclass implements compute, which wraps every outcome in a Result. The result is held lazily,
 * so compute runs once and both getters share the stored value or failure. The V8 path walks the
 * object tree into plain Maps and Lists and records each V8 handle it reads, closing them when
 * done. Both paths finish by letting fastjson map keys onto fields of the named class.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.thing.smart.v8.V8Array
import com.thing.smart.v8.V8Object
import kotlin.math.floor

/**
 * 对象解析器
 *
 * 可从 Any? 对象解析 android 的模型对象，传入参数只能是 json string 或 V8Object
 * 若对象类为 Map<String, Any? >，则会根据 json 或 V8Object 的结构读取
 *  否则成员对象读取必须遵循 json key 与 field name 对应
 */
abstract class ObjectDecoder private constructor() {

    /**
     * compute catches its own exceptions and returns a failure Result, so a failure is cached as
     * well and is never recomputed.
     */
    private val resultLazy = lazy { compute() }

    /**
     * 计算解析的结果，这个方法可能因为业务问题、不符合预期的数据结构等出现解析异常
     */
    protected abstract fun compute(): Result<Any?>

    /**
     * 获取结果，不抛错
     */
    fun getOrNull(): Any? {
        // Returns null both when decoding failed and when it succeeded with a null value, so
        // callers cannot tell the two apart.
        return try {
            getLazyValue()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取结果，若有异常抛出异常
     */
    fun getOrThrow(): Any? {
        return getLazyValue()
    }

    private fun getLazyValue(): Any? {
        // Rethrows the cached exception on every call.
        return resultLazy.value.getOrThrow()
    }

    private class JsonDecoder(private val json: String) : ObjectDecoder() {
        override fun compute(): Result<Any?> {
            return try {
                // If the top-level JSON is not an object, the cast throws, and the catch below
                // turns that into a failure.
                val obj = JSON.parse(json) as JSONObject
                val className = obj.getString("className")
                if (TextUtils.isEmpty(className)) {
                    Result.failure(IllegalArgumentException("className is empty"))
                } else {
                    // Returns straight out of compute with a failure when "data" is missing or is
                    // not an object.
                    val dataObj = obj.getJSONObject("data") ?: return Result.failure(IllegalArgumentException("data is null"))
                    // An unknown class name throws ClassNotFoundException, which becomes a
                    // failure.
                    val dataClass = Class.forName(className)
                    val dataJson = dataObj.toString()
                    if (dataJson.isNotEmpty()) {
                        // Re-serializing and parsing against dataClass lets fastjson match JSON
                        // keys to the class's fields.
                        Result.success(JSON.parseObject(dataJson, dataClass))
                    } else {
                        Result.failure(IllegalArgumentException("data is empty"))
                    }
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    private class V8Decoder(private val v8Obj: V8Object) : ObjectDecoder() {

        private fun isMapType(clazz: Class<*>): Boolean {
            return Map::class.java.isAssignableFrom(clazz)
        }

        /**
         * getDeclaredField searches only the class itself, not its superclasses. Returns null for
         * map, collection and array receivers, or when no such field exists.
         */
        private fun getFieldType(clazz: Class<*>, propName: String): Class<*>? {
            if (Map::class.java.isAssignableFrom(clazz) || Collection::class.java.isAssignableFrom(clazz) || Array<Any>::class.java.isAssignableFrom(clazz)) {
                return null
            }
            return try {
                clazz.getDeclaredField(propName).type
            } catch (e: Exception) {
                null
            }
        }

        /**
         * 按照 javascript v8 的 value type 读取对象值
         *
         * @param obj 目标对象
         * @param key 待读取对象 key name
         * @param cached 已经读取过的 V8 对象集合，传入可自动记录，用于全部遍历完后释放它们
         * @param receiverType 接收数据的类型，只对属性读取时有用，用来判断 map 的值为空时是否要一个空的 map，例如 Map<K, V> 类型的成员时
         */
        private fun readValue(obj: V8Object, key: String, cached: MutableList<V8Object>, receiverType: Class<*>?): Any? {
            // Any type code not listed returns null before the also block, so the object is not
            // recorded for that key.
            return when (obj.getType(key)) {
                1 -> obj.getInteger(key)

                2 -> toNumber(obj.getDouble(key))

                3 -> obj.getBoolean(key)

                4 -> obj.getString(key)

                5 -> {
                    // use closes the nested handle once its contents have been copied into a List.
                    obj.getArray(key).use { arr ->
                        readList(arr, cached)
                    }
                }

                6 -> {
                    // Passes the declared type of the field named key, so a field declared as a
                    // Map keeps its null-valued entries in the nested map.
                    obj.getObject(key).use { nestObj ->
                        readMap(nestObj, cached, if (receiverType != null) getFieldType(receiverType, key) else null)
                    }
                }

                // 其他类型不读取，也不记录
                else -> return null
            }.also {
                // Records the parent object after each supported key is read, so compute can close
                // it later.
                cached.add(obj)
            }
        }

        private fun toNumber(value: Double): Number {
            // Example: 3.0 becomes 3L, while 3.5 stays a Double. NaN and infinities stay Doubles
            // because toLong would turn them into 0 or a Long limit.
            return if (value.isInfinite() || value.isNaN() || value != floor(value)) {
                value
            } else {
                // maybe int
                value.toLong()
            }
        }

        /**
         * 按照 javascript v8 的 value type 读取对象为 java Map
         *
         * @param obj 待读取的 V8Object，并不会自动关闭
         * @param cached 收集被读取过的所有 V8 对象
         * @param receiverType 接收数据的类型，只对属性读取时有用，用来判断 map 的值为空时是否要一个空的 map，例如 Map<K, V> 类型的成员时
         */
        private fun readMap(obj: V8Object, cached: MutableList<V8Object>, receiverType: Class<*>?): Map<String, Any?> {
            // A key whose value reads as null is dropped. Example: { a: 1, b: <unread type> }
            // gives {a=1}, unless receiverType is a Map type, which gives {a=1, b=null}.
            return mutableMapOf<String, Any?>().also { map ->
                obj.keys.forEach { key ->
                    readValue(obj, key, cached, receiverType).let {
                        if (it != null || (receiverType != null && isMapType(receiverType))) {
                            // 有值或有非空容器类型
                            map[key] = it
                        }
                    }
                }
            }
        }

        /**
         * 按照 javascript v8 的 value type 读取 List
         *
         * @param array 待读取的 V8Array
         * @param cached 收集中途被读取过的所有 V8 对象
         */
        private fun readList(array: V8Array, cached: MutableList<V8Object>): List<Any?> {
            // Codes 99 and 0 add null and keep the index in place. Any code not listed adds
            // nothing, so the list can be shorter than the array.
            return mutableListOf<Any?>().also { dstArr ->
                for (i in 0 until array.length()) {
                    when (array.getType(i)) {
                        99 -> {
                            dstArr.add(null)
                        }

                        0 -> {
                            dstArr.add(null)
                        }

                        1 -> {
                            dstArr.add(array.getInteger(i))
                        }

                        2 -> {
                            dstArr.add(toNumber(array.getDouble(i)))
                        }

                        3 -> {
                            dstArr.add(array.getBoolean(i))
                        }

                        4 -> {
                            dstArr.add(array.getString(i))
                        }

                        5 -> {
                            array.getArray(i).use { subArr ->
                                dstArr.add(readList(subArr, cached))
                            }
                        }

                        6 -> {
                            // Objects inside arrays get no receiver type, so their null-valued
                            // entries are dropped.
                            array.getObject(i).use { nestObj ->
                                dstArr.add(readMap(nestObj, cached, null))
                            }
                        }
                    }
                }
                cached.add(array)
            }
        }

        /**
         * Every V8 handle gathered while reading goes into cachedSet. The finally block closes
         * them whether decoding succeeds or fails.
         */
        override fun compute(): Result<Any?> {
            val cachedSet = mutableListOf<V8Object>()
            return try {
                val className = v8Obj.getString("className")
                val dataProp = v8Obj.getObject("data")
                dataProp?.let { cachedSet.add(it) }
                val clazz = Class.forName(className)
                // A null "data" gives a success holding null rather than a failure.
                val result = dataProp?.let {
                    // Passing clazz makes each top-level key look up that class's field type for
                    // nested objects.
                    val dataMap = readMap(it, cachedSet, clazz)
                    // Wraps the plain map so fastjson can convert it into clazz by matching keys
                    // to fields.
                    JSONObject(dataMap).toJavaObject(clazz)
                }
                Result.success(result)
            } catch (e: Exception) {
                Result.failure(e)
            } finally {
                // Only handles obtained here are closed; v8Obj itself stays open for its owner.
                cachedSet.forEach { obj ->
                    obj.close()
                }
            }
        }
    }

    companion object {

        /**
         * 从可处理的对象参数中创建对应的解析器，[obj] 可为 json [String] 或 JavaScript 内核传过来的 [V8Object]
         */
        @JvmStatic
        fun fromAny(obj: Any?): ObjectDecoder? {
            if (obj == null) {
                return null
            }
            // Unsupported types throw at once instead of producing a decoder that fails later.
            return when (obj) {
                is String -> fromJson(obj)
                is V8Object -> fromV8(obj)
                else -> throw IllegalArgumentException("Unsupported param type: ${obj.javaClass.name}")
            }
        }

        /**
         * 从 json 结构的数据创建解析器
         */
        @JvmStatic
        fun fromJson(json: String): ObjectDecoder {
            // Parsing is deferred until the first getOrNull or getOrThrow call.
            return JsonDecoder(json)
        }

        /**
         * 从 JS V8 桥传递的 V8 对象创建解析器
         */
        @JvmStatic
        fun fromV8(v8Obj: V8Object): ObjectDecoder {
            // Decodes right away, so any failure throws from here. Later get calls return the
            // cached value without touching V8.
            val decoder: ObjectDecoder = V8Decoder(v8Obj)
            // 立即解析，失败时直接抛出
            decoder.getOrThrow()
            return decoder
        }

    }
}
