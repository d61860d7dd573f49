// Stand-in for the value type of the shaded immutable-map builder that app/gradient/GradientHolder
// carries (an obfuscated internal of an SDK that is not served). Its callers only store values.
package values

open class FieldValue
