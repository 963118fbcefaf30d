// Stand-in for the Firestore SDK's internal CustomClassMapper: converts the app's objects to plain
// stored data and back with the SDK's bean rules. Getters getX()/isX() give field "x" (the leading
// capitals lower-cased, so getGetNotificationsFromLikes() gives "getNotificationsFromLikes"),
// public fields count too; reading goes through setters setX(), else through the private field
// of a property (Kotlin val), with generic types for lists and maps. Numbers are stored as
// Long/Double, dates as Date copies, enums by name; unknown stored fields are ignored.
package com.google.firebase.firestore

import java.lang.reflect.Field
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

internal object CustomClassMapper {

    /** The data set()/add() store for [data]: a map, with no FieldValue sentinel left in it. */
    @Suppress("UNCHECKED_CAST")
    fun toDocumentData(data: Any): Map<String, Any?> {
        val plain = serialize(data) as? Map<String, Any?>
            ?: throw IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: ${data.javaClass.name}")
        requireNoFieldValue(plain, "set() or add()")
        return plain
    }

    fun requireNoFieldValue(value: Any?, method: String) {
        when (value) {
            is FieldValue -> throw IllegalArgumentException("Invalid data. FieldValue.delete() can only be used with update() (found in $method)")
            is Map<*, *> -> value.values.forEach { requireNoFieldValue(it, method) }
            is List<*> -> value.forEach { requireNoFieldValue(it, method) }
        }
    }

    fun serialize(value: Any?): Any? = when (value) {
        null, is String, is Boolean, is FieldValue -> value
        is Int, is Long -> (value as Number).toLong()
        is Double, is Float -> (value as Number).toDouble()
        is Number -> throw IllegalArgumentException("Numbers of type ${value.javaClass.simpleName} are not supported, please use an int, long, float or double")
        is Date -> Date(value.time)
        is Enum<*> -> value.name
        is Map<*, *> -> LinkedHashMap<String, Any?>().also { out ->
            for ((key, item) in value) out[key as? String ?: throw IllegalArgumentException("Maps with non-string keys are not supported")] = serialize(item)
        }
        is List<*> -> value.mapTo(ArrayList()) { serialize(it) }
        is Collection<*> -> throw IllegalArgumentException("Serializing Collections is not supported, please use Lists instead")
        else -> if (value.javaClass.isArray) throw IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead")
        else bean(value.javaClass).let { bean ->
            LinkedHashMap<String, Any?>().also { out ->
                bean.getters.forEach { (name, getter) -> out[name] = serialize(getter.invoke(value)) }
                bean.publicFields.forEach { (name, field) -> out[name] = serialize(field.get(value)) }
            }
        }
    }

    /** A copy of stored plain data whose maps and lists may be changed. */
    fun deepCopy(value: Any?): Any? = when (value) {
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { (it.key as String) to deepCopy(it.value) }
        is List<*> -> value.mapTo(ArrayList()) { deepCopy(it) }
        is Date -> Date(value.time)
        else -> value
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> toObject(data: Map<String, Any?>, valueType: Class<T>): T = convert(data, valueType) as T

    private fun fail(message: String): Nothing = throw RuntimeException("Could not deserialize object. $message")

    private fun convert(value: Any?, type: Type): Any? {
        if (value == null) return null
        return when (type) {
            is ParameterizedType -> {
                val raw = type.rawType as Class<*>
                val args = type.actualTypeArguments
                when {
                    List::class.java.isAssignableFrom(raw) || raw == Collection::class.java || raw == Iterable::class.java ->
                        (value as? List<*> ?: fail("Expected a List, but got a ${value.javaClass}"))
                            .mapTo(ArrayList()) { convert(it, args[0]) }
                    Map::class.java.isAssignableFrom(raw) ->
                        (value as? Map<*, *> ?: fail("Expected a Map while deserializing, but got a ${value.javaClass}"))
                            .entries.associateTo(HashMap<String, Any?>()) { (it.key as String) to convert(it.value, args[1]) }
                    else -> convert(value, raw)
                }
            }
            is WildcardType -> convert(value, type.upperBounds[0])
            is GenericArrayType -> fail("Converting to Arrays is not supported, please use Lists instead")
            is Class<*> -> convertToClass(value, type)
            else -> fail("Class $type is not supported")
        }
    }

    private fun convertToClass(value: Any, cls: Class<*>): Any? = when {
        cls == Any::class.java -> deepCopy(value)
        cls == String::class.java -> value as? String ?: fail("Failed to convert value of type ${value.javaClass.name} to String")
        cls == Boolean::class.javaObjectType || cls == Boolean::class.javaPrimitiveType ->
            value as? Boolean ?: fail("Failed to convert value of type ${value.javaClass.name} to boolean")
        cls == Int::class.javaObjectType || cls == Int::class.javaPrimitiveType -> number(value, "int").let {
            if (it.toDouble() < Int.MIN_VALUE || it.toDouble() > Int.MAX_VALUE) fail("Numeric value out of 32-bit integer range: $it.")
            it.toInt()
        }
        cls == Long::class.javaObjectType || cls == Long::class.javaPrimitiveType -> number(value, "long").toLong()
        cls == Double::class.javaObjectType || cls == Double::class.javaPrimitiveType -> number(value, "double").toDouble()
        cls == Float::class.javaObjectType || cls == Float::class.javaPrimitiveType -> number(value, "float").toFloat()
        cls == Date::class.java -> (value as? Date ?: fail("Failed to convert value of type ${value.javaClass.name} to Date")).let { Date(it.time) }
        cls.isEnum -> {
            val name = value as? String ?: fail("Expected a String while deserializing to enum $cls, but got a ${value.javaClass}")
            cls.enumConstants.firstOrNull { (it as Enum<*>).name == name } ?: fail("Could not find enum value of ${cls.name} for value \"$name\"")
        }
        List::class.java.isAssignableFrom(cls) || Map::class.java.isAssignableFrom(cls) -> deepCopy(value)
        cls.isArray -> fail("Converting to Arrays is not supported, please use Lists instead")
        else -> {
            val data = value as? Map<*, *> ?: fail("Can't convert object of type ${value.javaClass.name} to type ${cls.name}")
            val bean = bean(cls)
            val constructor = bean.constructor ?: fail("Class ${cls.name} does not define a no-argument constructor.")
            constructor.newInstance().also { target ->
                for ((key, item) in data) {
                    val setter = bean.setters[key]
                    if (setter != null) setter.invoke(target, convert(item, setter.genericParameterTypes[0]))
                    else bean.fields[key]?.let { it.set(target, convert(item, it.genericType)) }
                }
            }
        }
    }

    private fun number(value: Any, typeName: String): Number =
        value as? Number ?: fail("Failed to convert a value of type ${value.javaClass.name} to $typeName")

    private class Bean(cls: Class<*>) {
        val getters = LinkedHashMap<String, Method>()
        val publicFields = LinkedHashMap<String, Field>()
        val setters = HashMap<String, Method>()
        val fields = HashMap<String, Field>()
        val constructor = try {
            cls.getDeclaredConstructor().also { it.isAccessible = true }
        } catch (e: NoSuchMethodException) {
            null
        }

        init {
            val known = HashSet<String>()
            for (method in cls.methods) {
                val name = method.name
                if ((name.startsWith("get") || name.startsWith("is")) && method.declaringClass != Any::class.java &&
                    !Modifier.isStatic(method.modifiers) && method.parameterCount == 0 &&
                    method.returnType != Void.TYPE && !method.isBridge && !method.isSynthetic
                ) {
                    propertyName(name)?.let { getters[it] = method; known += it.lowercase() }
                }
            }
            for (field in cls.fields) {
                if (field.declaringClass != Any::class.java && !Modifier.isStatic(field.modifiers) && !Modifier.isTransient(field.modifiers)) {
                    publicFields[field.name] = field
                    known += field.name.lowercase()
                }
            }
            var current: Class<*>? = cls
            while (current != null && current != Any::class.java) {
                for (method in current.declaredMethods) {
                    if (method.name.startsWith("set") && !Modifier.isStatic(method.modifiers) && method.returnType == Void.TYPE &&
                        method.parameterCount == 1 && !method.isBridge && !method.isSynthetic
                    ) {
                        propertyName(method.name)?.let { name ->
                            if (name !in setters) { method.isAccessible = true; setters[name] = method; known += name.lowercase() }
                        }
                    }
                }
                for (field in current.declaredFields) {
                    if (!Modifier.isStatic(field.modifiers) && !Modifier.isTransient(field.modifiers) &&
                        field.name.lowercase() in known && field.name !in fields
                    ) {
                        field.isAccessible = true
                        fields[field.name] = field
                    }
                }
                current = current.superclass
            }
        }

        /** getX/setX/isX -> x, with the leading run of capitals lower-cased. */
        private fun propertyName(methodName: String): String? {
            val prefix = listOf("get", "set", "is").lastOrNull { methodName.startsWith(it) } ?: return null
            val stripped = methodName.removePrefix(prefix)
            if (stripped.isEmpty()) return null
            val upper = stripped.takeWhile { it.isUpperCase() }.length
            return stripped.substring(0, upper).lowercase() + stripped.substring(upper)
        }
    }

    private val beans = ConcurrentHashMap<Class<*>, Bean>()

    private fun bean(cls: Class<*>): Bean = beans.getOrPut(cls) { Bean(cls) }.also {
        if (it.getters.isEmpty() && it.publicFields.isEmpty() && it.setters.isEmpty()) {
            throw RuntimeException("No properties to serialize found on class ${cls.name}")
        }
    }
}
